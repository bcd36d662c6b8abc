package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.BoundControl;

/**
 * A control that holds a list of controls: its children.
 */
public class ListBox extends BoundControl {
}
