/*
 * Keeps a scale's current value and its per-frame increment, counting 16 ms frames; ScaleStep runs
 * the handler.
 */
package com.fennorix.ui;

/**
 * A scale from (fromX, fromY) to (targetX, targetY) percent, one step a frame (16 ms).
 */
public class ScaleAnimation {
    int targetX;
    int targetY;
    int length;
    int step;
    float scaleX;
    float scaleY;
    float stepX;
    float stepY;
    Handler handler;

    public ScaleAnimation(int fromX, int fromY, int targetX, int targetY, int millis, Handler handler) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.handler = handler;
        // Integer division: 160 ms gives 10 frames, and 0 to 100 percent then steps by 10.
        length = millis / 16;
        scaleX = fromX;
        scaleY = fromY;
        // With under 16 ms, length is 0 and the steps stay 0, which avoids dividing by zero.
        if (length > 0) {
            stepX = (float) (targetX - fromX) / length;
            stepY = (float) (targetY - fromY) / length;
        }
    }

    public void dispose() {
        handler = null;
    }
}
