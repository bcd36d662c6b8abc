package com.fennorix.ui;

/**
 * Handler of a control's update events.
 */
public interface UpdateListener extends Handler {
}
