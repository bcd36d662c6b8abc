package com.fennorix.ui;

/**
 * The frame, action and remaining loops of a UI painter or action; loopCount -1 loops forever.
 */
public class UiState {
    int frameCount;
    int frame;
    int action;
    int loopCount = -1;
    boolean done;

    public UiState(int frameCount) {
        this.frameCount = frameCount;
    }

    public void reset() {
        frame = 0;
        done = false;
    }

    public void setAction(short action) {
        this.action = action;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Moves to the next frame; after the last loop it stays on the last frame.
     */
    void next() {
        if (frame + 1 < frameCount) {
            frame++;
        } else if (loopCount != 0) {
            frame = 0;
            if (loopCount > 0) {
                loopCount--;
            }
        } else {
            done = true;
        }
    }

    public void dispose() {
        frameCount = 0;
    }
}
