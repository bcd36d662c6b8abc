package com.fennorix.gui.widget;

import com.fennorix.ui.Handler;

/**
 * Gets a form's commands.
 */
public interface CommandListener extends Handler {
}
