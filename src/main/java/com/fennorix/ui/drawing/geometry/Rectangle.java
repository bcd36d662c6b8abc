/*
 * A mutable integer rectangle with public fields. EMPTY is one shared, all-zero instance.
 */
package com.fennorix.ui.drawing.geometry;

public class Rectangle {
    public static final Rectangle EMPTY = new Rectangle();

    public int x;
    public int y;
    public int width;
    public int height;

    public boolean contains(int px, int py) {
        // Half-open: x + width and y + height lie outside.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public boolean intersects(Rectangle r) {
        // Rectangles that only share an edge do not intersect.
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }
}
