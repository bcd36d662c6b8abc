package com.fennorix.engine.game;

/**
 * Enters another scene with the player at the position and direction given.
 */
final class SwitchGameLoadTask implements Runnable {
	private final GameEngine engine;
	private final int sceneIndex;
	private final short x, y;
	private final byte direction;

	SwitchGameLoadTask(GameEngine engine, int sceneIndex, short x, short y, byte direction) {
		this.engine = engine;
		this.sceneIndex = sceneIndex;
		this.x = x;
		this.y = y;
		this.direction = direction;
	}

	public void run() {
		engine.enterScene(sceneIndex, x, y, direction);
	}
}
