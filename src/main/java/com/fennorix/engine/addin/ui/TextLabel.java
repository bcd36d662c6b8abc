package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.BoundControl;

/**
 * A control that shows a text.
 */
public class TextLabel extends BoundControl {
}
