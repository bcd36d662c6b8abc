/*
 * Runs the animation's handler once with the control as sender, then disposes the animation.
 */
package com.fennorix.ui;

/**
 * Posted when a scale animation ends: calls its handler.
 */
public class ScaleStep implements Runnable {
    private Control control;
    private ScaleAnimation animation;

    public ScaleStep(Control control, ScaleAnimation animation) {
        this.control = control;
        this.animation = animation;
    }

    public void run() {
        if (animation.handler != null) {
            animation.handler.handle(control, Event.EMPTY);
        }
        // Disposing clears the handler, so running this again calls nothing.
        animation.dispose();
    }
}
