package com.fennorix.ui;

/**
 * Paints a UI painter at an offset on each paint of its control.
 */
public class UiPainterHandler implements PaintListener {
    Control control;
    private int left;
    private int top;
    UiPainter painter;
    UiState state;

    public UiPainterHandler(Control control, int left, int top, UiPainter painter, UiState state) {
        this.control = control;
        this.left = left;
        this.top = top;
        this.painter = painter;
        this.state = state;
    }

    public void handle(Object sender, Event event) {
        painter.paint(((PaintContext) event).getGraphics(), left, top, state, control.getScaleX(), control.getScaleY());
        state.next();
    }
}
