package com.fennorix.ui;

/**
 * Handler of a control's plain control events.
 */
public interface EventHandler extends Handler {
}
