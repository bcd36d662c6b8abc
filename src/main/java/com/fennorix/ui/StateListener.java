package com.fennorix.ui;

/**
 * Handler of a control's touch events: enter, leave, show, hide, exit, after-move.
 */
public interface StateListener extends Handler {
}
