/*
 * The sprites read for one image sheet, kept in file order.
 */
package com.fennorix.engine.world.sprite;

public final class SpriteSheet {
	private final Sprite[] sprites;

	SpriteSheet(Sprite[] sprites) {
		this.sprites = sprites;
	}

	public final Sprite[] getSprites() {
		return sprites;
	}
}
