package com.fennorix.engine.addin.scene;

import com.fennorix.base.math.shapes.Rectangle;

/**
 * The part of the scene on screen; it follows a point and stays inside the scene's bounds.
 */
public final class Camera {
	public int x, y, width, height;

	public void setViewport(int width, int height) {
		this.width = width;
		this.height = height;
	}

	final void follow(int px, int py, Rectangle area) {
		x = Math.max(area.left, Math.min(px - width / 2, area.right - width));
		y = Math.max(area.top, Math.min(py - height / 2, area.bottom - height));
	}
}
