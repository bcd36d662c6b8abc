package com.fennorix.ui;

/**
 * Handler of a control's touch events: mouse down, move and up, enabled or disabled.
 */
public interface StateListener extends Handler {
}
