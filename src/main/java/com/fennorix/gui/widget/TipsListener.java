package com.fennorix.gui.widget;

/**
 * Told when a tip closes, with the tag it was shown with.
 */
public interface TipsListener {
    void onTipsClosed(int tag);
}
