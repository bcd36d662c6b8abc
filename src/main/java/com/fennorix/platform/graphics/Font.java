/*
 * Keeps one anti-aliased Paint in step with a text size and an x, y scale, which Graphics uses to
 * measure and draw strings.
 */
package com.fennorix.platform.graphics;

import android.graphics.Paint;

/**
 * A text size and scale; Graphics draws strings with the paint it keeps.
 */
public final class Font {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int size = 16;
	private float scaleX = 1;
	private float scaleY = 1;

	Font() {
		update();
	}

	public final void setSize(int size) {
		this.size = size;
		update();
	}

	public final void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		update();
	}

	/**
	 * The size follows the vertical scale and the width ratio makes up the horizontal one: size 16
	 * with scale 2 by 1 gives text size 16 and text scale 2.
	 */
	private void update() {
		paint.setTextSize(size * scaleY);
		paint.setTextScaleX(scaleX / scaleY);
	}

	public final int stringWidth(String text) {
		// Widths and heights are cut to whole pixels.
		return (int) paint.measureText(text);
	}

	public final int getHeight() {
		return (int) paint.getFontSpacing();
	}
}
