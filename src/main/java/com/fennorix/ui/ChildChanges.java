package com.fennorix.ui;

/**
 * The control added to or removed from a container.
 */
public class ChildChanges extends Event {
    private Control control;

    public Control getControl() {
        return control;
    }

    void setControl(Control control) {
        this.control = control;
    }
}
