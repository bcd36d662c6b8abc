package com.fennorix.ui;

import com.fennorix.engine.core.paint.image.ImagePainter;

/**
 * A UI painter handler that can also give the control the width of the painted image.
 */
public class ExtUiPainterHandler extends UiPainterHandler {
    private boolean setWidth;

    public ExtUiPainterHandler(Control control, int left, int top, ImagePainter painter, UiState state, boolean setWidth) {
        super(control, left, top, painter, state);
        this.setWidth = setWidth;
    }

    public void handle(Object sender, Event event) {
        if (setWidth) {
            control.setWidth(painter.getImage(state).getWidth());
        }
        super.handle(sender, event);
    }
}
