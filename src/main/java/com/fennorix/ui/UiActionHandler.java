package com.fennorix.ui;

import com.fennorix.engine.core.action.UiAction;

/**
 * Moves a control along a UI action's offsets from its place plus the given offset, one a paint,
 * starting again at each loop.
 */
public class UiActionHandler implements PaintListener {
    private Control control;
    private int originX;
    private int originY;
    private UiState state;
    private UiAction action;

    public UiActionHandler(Control control, int left, int top, UiState state, UiAction action) {
        this.control = control;
        this.originX = control.getLeft() + left;
        this.originY = control.getTop() + top;
        this.state = state;
        this.action = action;
    }

    public void handle(Object sender, Event event) {
        if (state.done) {
            return;
        }
        int frame = state.frame;
        int x = frame == 0 ? originX : control.getLeft();
        int y = frame == 0 ? originY : control.getTop();
        control.setLeft(x + action.getOffsetsX()[frame]);
        control.setTop(y + action.getOffsetsY()[frame]);
        state.next();
    }
}
