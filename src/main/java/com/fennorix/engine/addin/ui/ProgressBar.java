/*
 * A progress bar that is its own paint listener: setValue clamps, stores and refreshes, and each
 * paint fills part of the bar.
 */
package com.fennorix.engine.addin.ui;

import com.fennorix.engine.ui.control.BoundControl;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.Event;
import com.fennorix.ui.PaintContext;
import com.fennorix.ui.PaintListener;
import com.fennorix.ui.drawing.geometry.Rectangle;

/**
 * A bar filled in its fore colour over its client rectangle by value / max.
 */
public class ProgressBar extends BoundControl implements PaintListener {
    private int value;
    private int max;

    public ProgressBar() {
        addPaintListener(this);
    }

    public void setValue(int value, int max) {
        // Clamps to 0..max; with max 10, 15 is stored as 10 and -3 as 0.
        this.value = value < 0 ? 0 : value > max ? max : value;
        this.max = max;
        refresh();
    }

    public int getValue() {
        return value;
    }

    public void handle(Object sender, Event event) {
        // Skipping max <= 0 avoids a division by zero.
        if (max > 0) {
            Graphics g = ((PaintContext) event).getGraphics();
            Rectangle r = getClientRectangle();
            g.setColor(getForeColor());
            // Width 200, value 3, max 10 fills 200*3/10 = 60 pixels.
            g.fillRect(r.x, r.y, r.width * value / max, r.height);
        }
    }
}
