package com.fennorix.engine.game;

/**
 * Runs on the UI thread once a scene is loaded and started: tells the load handler the end.
 */
final class SceneEndTask implements Runnable {
	private final GameEngine engine;

	SceneEndTask(GameEngine engine) {
		this.engine = engine;
	}

	public void run() {
		if (engine.gameLoadHandler != null) {
			engine.gameLoadHandler.onLoadEnd();
		}
	}
}
