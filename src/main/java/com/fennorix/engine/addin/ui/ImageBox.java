package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.BoundControl;

/**
 * A control that shows an image: its state frames.
 */
public class ImageBox extends BoundControl {
}
