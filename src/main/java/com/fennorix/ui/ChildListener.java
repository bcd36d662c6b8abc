package com.fennorix.ui;

/**
 * Handler of a control's child added and removed events, with ChildChanges.
 */
public interface ChildListener extends Handler {
}
