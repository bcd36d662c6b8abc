/*
 * An UpdateUIHandler updater that writes each reported int into one control as decimal text; -5
 * shows as "-5".
 */
package com.fennorix.engine.addin.script.handler.ui;

import com.fennorix.ui.Control;

/**
 * Shows the value as the control's text.
 */
public class TextUpdater implements UpdateUIHandler.Updater {
    private Control control;

    public TextUpdater(Control control) {
        this.control = control;
    }

    public void update(int value) {
        control.setText(String.valueOf(value));
    }
}
