/*
 * Registered as a paint listener; forwards each paint context to the control's paintSelf.
 */
package com.fennorix.ui;

/**
 * A control's base paint: paintSelf.
 */
class PaintHandler implements PaintListener {
    private Control control;

    PaintHandler(Control control) {
        this.control = control;
    }

    public void handle(Object sender, Event event) {
        control.paintSelf((PaintContext) event);
    }
}
