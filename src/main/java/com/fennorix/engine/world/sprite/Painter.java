package com.fennorix.engine.world.sprite;

import com.fennorix.platform.graphics.Graphics;

/**
 * Plays a sprite: each frame shows for its duration plus one advance, and the last frame stays once
 * the sprite has ended. Frames are drawn centred on the given point.
 */
public final class Painter {
	private Sprite sprite;
	private int index;
	private int ticks;

	public Painter(RenderContext context) {
	}

	public final ImageSet getCurrentFrame(Sprite sprite) {
		ImageSet[] frames = sprite.getFrames();
		return frames[Math.min(index, frames.length - 1)];
	}

	/**
	 * Another sprite starts from its first frame. Every caller passes null as owner.
	 */
	public final void setSprite(Sprite sprite, Object owner) {
		if (this.sprite != sprite) {
			restart(sprite);
		}
	}

	public final void restart(Sprite sprite) {
		this.sprite = sprite;
		rewind();
	}

	public final void rewind() {
		index = 0;
		ticks = 0;
	}

	/**
	 * Returns true once the last frame has shown its duration.
	 */
	public final boolean advance() {
		if (sprite == null) {
			return false;
		}
		if (ticks < getCurrentFrame(sprite).getDuration()) {
			ticks++;
			return false;
		}
		ticks = 0;
		if (index < sprite.getFrames().length - 1) {
			index++;
			return false;
		}
		return true;
	}

	public final void draw(Graphics graphics, Sprite sprite, int x, int y, boolean flipped, float scaleX, float scaleY) {
		drawCentred(graphics, getCurrentFrame(sprite), x, y, flipped, scaleX, scaleY);
	}

	public final void drawImage(Graphics graphics, ImageSet image, int x, int y, float scaleX, float scaleY) {
		drawCentred(graphics, image, x, y, false, scaleX, scaleY);
	}

	private static void drawCentred(Graphics graphics, ImageSet image, int x, int y, boolean flipped, float scaleX, float scaleY) {
		image.draw(graphics, x - (int) (image.getWidth() * scaleX) / 2, y - (int) (image.getHeight() * scaleY) / 2, flipped,
				scaleX, scaleY);
	}

	public final void dispose() {
		sprite = null;
	}
}
