package com.fennorix.engine.addin.script.handler.ui;

import com.fennorix.ui.Control;

/**
 * Shows the value as the control's digital text in the given digit set.
 */
public class DigitalTextUpdater implements UpdateUIHandler.Updater {
    private Control control;
    private short charMap;

    public DigitalTextUpdater(Control control, short charMap) {
        this.control = control;
        this.charMap = charMap;
    }

    public void update(int value) {
        control.setDigitalText(value, charMap);
    }
}
