package com.fennorix.engine.addin.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Shares the images of the game data between the render contexts that load them.
 */
public final class ResourceCache {
	private static final HashMap images = new HashMap();

	public static synchronized Bitmap getImage(String name) throws IOException {
		WeakReference ref = (WeakReference) images.get(name);
		Bitmap image = ref == null ? null : (Bitmap) ref.get();
		if (image == null) {
			InputStream in = ResourceLoader.openResource(name);
			image = BitmapFactory.decodeStream(in);
			in.close();
			images.put(name, new WeakReference(image));
		}
		return image;
	}

	/**
	 * Drops the entries of images that nothing holds any more.
	 */
	public static synchronized void trim() {
		for (Iterator i = images.values().iterator(); i.hasNext();) {
			if (((WeakReference) i.next()).get() == null) {
				i.remove();
			}
		}
	}
}
