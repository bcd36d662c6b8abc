/*
 * Hands out one shared default font, made on the first request.
 */
package com.fennorix.platform.graphics;

public final class FontFactory {
	private static Font defaultFont;

	public static synchronized Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font();
		}
		return defaultFont;
	}
}
