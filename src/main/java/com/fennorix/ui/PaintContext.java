/*
 * Carries the graphics and clip rectangle for one paint as an Event. The clip is a single
 * Rectangle that setClip overwrites, so getClipRectangle returns that live object.
 */
package com.fennorix.ui;

import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.drawing.geometry.Rectangle;

/**
 * The graphics and clip a control paints with.
 */
public class PaintContext extends Event {
    private Graphics graphics;
    private Rectangle clip = new Rectangle();

    public Graphics getGraphics() {
        return graphics;
    }

    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public Rectangle getClipRectangle() {
        return clip;
    }

    public void setClip(int x, int y, int width, int height) {
        clip.x = x;
        clip.y = y;
        clip.width = width;
        clip.height = height;
    }

    public void dispose() {
        // Drops only the graphics. The clip rectangle stays in place for reuse.
        graphics = null;
    }
}
