package com.fennorix.base.math.shapes;

/**
 * A rectangle by its four sides.
 */
public class Rectangle {
	public int left, top, right, bottom;
}
