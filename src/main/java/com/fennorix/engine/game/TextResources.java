package com.fennorix.engine.game;

/**
 * Holds the one game engine.
 */
public final class TextResources {
	private static GameEngine instance;

	public static synchronized GameEngine getInstance() {
		if (instance == null) {
			instance = new GameEngine();
		}
		return instance;
	}

	/**
	 * Destroys the engine; the next getInstance makes a new one.
	 */
	public static synchronized void destroy() {
		instance.destroy();
		instance = null;
	}
}
