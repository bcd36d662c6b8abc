package com.fennorix.engine.world.sprite;

import android.graphics.Bitmap;
import com.fennorix.platform.graphics.Graphics;

/**
 * One frame of a sprite: a region of its sheet's image, shown for duration extra paints.
 */
public final class ImageSet implements Frame {
	private final Bitmap image;
	private final short x;
	private final short y;
	private final short width;
	private final short height;
	private final short duration;

	ImageSet(Bitmap image, short x, short y, short width, short height, short duration) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.duration = duration;
	}

	public final short getWidth() {
		return width;
	}

	public final short getHeight() {
		return height;
	}

	public final short getDuration() {
		return duration;
	}

	// Canvas drawing has no texture units, so no frame is bound to one.
	public final int getTextureSlot() {
		return -1;
	}

	public final boolean hasTexture() {
		return false;
	}

	/**
	 * Draws with the top left corner at x, y; flipped mirrors it in place.
	 */
	public final void draw(Graphics graphics, int x, int y, boolean flipped, float scaleX, float scaleY) {
		graphics.drawRegion(image, this.x, this.y, width, height, x, y, flipped, scaleX, scaleY);
	}
}
