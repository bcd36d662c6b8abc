package com.fennorix.ui;

import java.util.Hashtable;

/**
 * A control's input: a Touch passed to dispatch (state 0 down, 2 moving, 1 up, in screen
 * coordinates) goes to the touch methods; a null event releases the control.
 */
class InputHandler implements Handler {
    private Control control;
    private Hashtable touches = new Hashtable();
    private int downX;
    private int downY;

    InputHandler(Control control) {
        this.control = control;
    }

    public void handle(Object sender, Event event) {
        if (event == null) {
            Control.releaseAll(control);
            return;
        }
        Touch touch = (Touch) event;
        touch.setX(touch.getX() - control.getLeft());
        touch.setY(touch.getY() - control.getTop());
        switch (touch.getState()) {
            case 0:
                downX = touch.getX();
                downY = touch.getY();
                control.dispatchTouchDown(touch, touch.id, touches);
                break;
            case 2:
                control.draggingTouch(touch, touch.id, touch.getX() - downX, touch.getY() - downY, touches);
                break;
            default:
                Control.releaseTouch(touch, touch.id, touches);
                break;
        }
    }
}
