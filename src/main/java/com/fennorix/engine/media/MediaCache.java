package com.fennorix.engine.media;

import com.fennorix.platform.storage.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class MediaCache {
	/**
	 * Loads the data of each clip not loaded yet, so that it is at hand when played.
	 */
	public static void prepare(MediaClip[] clips) {
		for (int i = 0; i < clips.length; i++) {
			if (clips[i].data == null) {
				try {
					InputStream in = ResourceLoader.openResource(clips[i].name);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						out.write(buffer, 0, n);
					}
					in.close();
					clips[i].data = out.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
