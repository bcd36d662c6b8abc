package com.fennorix.engine.config;

public final class DebugConfig {
	/**
	 * renderFrame draws the frame rate while this is on.
	 */
	public static boolean showFps;
}
