/*
 * An ordered run of frames that Painter plays one after another.
 */
package com.fennorix.engine.world.sprite;

public final class Sprite implements Frame {
	private final ImageSet[] frames;

	Sprite(ImageSet[] frames) {
		this.frames = frames;
	}

	public final ImageSet[] getFrames() {
		return frames;
	}
}
