package com.fennorix.ui;

/**
 * Handler of a control's key input events.
 */
public interface InputListener extends Handler {
}
