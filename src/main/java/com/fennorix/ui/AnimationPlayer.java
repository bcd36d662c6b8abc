/*
 * On each paint, adds the animation's next X and Y offsets to the control's position, using the
 * control's frame counter. After the last offset it removes itself, clears the animation and fires
 * the end event.
 */
package com.fennorix.ui;

import com.fennorix.engine.world.motion.Animation;

/**
 * Moves a control along an animation's offsets, one a paint, then fires its animation-end event.
 */
public class AnimationPlayer implements PaintListener {
    private Control control;
    private Animation animation;

    public AnimationPlayer(Control control, Animation animation, Handler handler) {
        this.control = control;
        this.animation = animation;
    }

    public void handle(Object sender, Event event) {
        short[] offsetsX = animation.getOffsetsX();
        short[] offsetsY = animation.getOffsetsY();
        int frame = control.frame;
        // The offsets are relative steps. Three offsets move the control on three paints, and the
        // fourth paint ends the animation.
        if (frame < offsetsX.length) {
            control.setLeft(control.getLeft() + offsetsX[frame]);
            control.setTop(control.getTop() + offsetsY[frame]);
            control.frame++;
        } else {
            control.removePaintListener(this);
            Control.clearAnimation(control);
            control.fireAnimationEnd(Event.EMPTY);
        }
    }
}
