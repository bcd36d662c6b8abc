/*
 * Wraps one animation from addin 8's animation library, chosen by group and index when
 * constructed, and exposes its offset arrays; the frame count is the length of the x offsets.
 */
package com.fennorix.engine.core.action;

import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.world.motion.Animation;
import com.fennorix.engine.world.motion.AnimationLibrary;

/**
 * A motion a control plays: the offsets of an animation of addin 8.
 */
public class UiAction {
    private Animation animation;

    public UiAction(short group, int index) {
        animation = ((AnimationLibrary) TextResources.getInstance().getAddin(8)).getAnimations(group)[index];
    }

    public int getFrameCount() {
        return animation.getOffsetsX().length;
    }

    public short[] getOffsetsX() {
        return animation.getOffsetsX();
    }

    public short[] getOffsetsY() {
        return animation.getOffsetsY();
    }
}
