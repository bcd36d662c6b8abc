package com.fennorix.gui.widget;

import com.fennorix.ui.StateListener;

/**
 * Gets a form's own touches: down, moving and up.
 */
public interface PointerListener extends StateListener {
}
