package com.fennorix.engine.ui.control;

import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.ui.Event;
import com.fennorix.ui.StateListener;
import com.fennorix.ui.Touch;

/**
 * Makes a control a key: a touch down on it hits the key of its extra id, a touch up the key of
 * its bind id (key code 1 << id, set for the next frame).
 */
public class LayoutPass implements StateListener {
    private int extraId;
    private int bindId;

    public LayoutPass(BoundControl control, int extraId, int bindId) {
        this.extraId = extraId;
        this.bindId = bindId;
    }

    public void handle(Object sender, Event event) {
        int key = 1 << (((Touch) event).getState() == 0 ? extraId : bindId);
        ValueDecoder.onKeyPressed(key);
        ValueDecoder.onKeyReleased(key);
    }
}
