package com.fennorix.ui;

/**
 * Handler of a control's paint events, with a PaintContext.
 */
public interface PaintListener extends Handler {
}
