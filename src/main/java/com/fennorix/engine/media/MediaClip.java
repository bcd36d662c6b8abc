package com.fennorix.engine.media;

/**
 * A sound of the game data, named by its asset path; MediaCache loads its data.
 */
public final class MediaClip {
	final String name;
	byte[] data;

	public MediaClip(String name) {
		this.name = name;
	}
}
