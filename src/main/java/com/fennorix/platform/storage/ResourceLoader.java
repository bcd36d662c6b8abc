/*
 * Opens files from the app's assets using one application context that is held statically.
 * RecordStore reads the same context to find its folder, so init must run first.
 */
package com.fennorix.platform.storage;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

// Reads the app's assets; Entry hands it the context
public final class ResourceLoader {
	static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static InputStream openResource(String name) throws IOException {
		return context.getAssets().open(name);
	}

	public static InputStream openFile(String dir, String name) throws IOException {
		// Joins dir and name with no separator, so dir must end in "/", as in "scripts/" +
		// "main.js".
		return openResource(dir + name);
	}
}
