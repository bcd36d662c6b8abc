package com.fennorix.engine.game;

/**
 * Loads a new game: the scene with the player at the entrance, scope 1 variables zeroed.
 */
final class NewGameLoadTask implements Runnable {
	private final GameEngine engine;
	private final int entrance;
	private final int sceneIndex;

	NewGameLoadTask(GameEngine engine, int entrance, int sceneIndex) {
		this.engine = engine;
		this.entrance = entrance;
		this.sceneIndex = sceneIndex;
	}

	public void run() {
		engine.setGameLoadType((byte) 0);
		engine.loadGame(sceneIndex, entrance, true, engine.gameLoadHandler, 1.0F);
		engine.application.post(new SceneEndTask(engine));
	}
}
