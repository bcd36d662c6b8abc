package com.fennorix.engine.game;

import com.fennorix.engine.addin.scene.Archiver;

/**
 * Loads the game archive and enters its scene where the player was; nothing without an archive.
 */
final class ContinueGameLoadTask implements Runnable {
	private final GameEngine engine;

	ContinueGameLoadTask(GameEngine engine) {
		this.engine = engine;
	}

	public void run() {
		engine.setGameLoadType((byte) 1);
		Archiver archiver = engine.sceneAddin.getArchiver();
		if (archiver.load(engine.gameArchiveRecordId, ".rec")) {
			engine.enterScene(archiver.sceneId, archiver.x, archiver.y, archiver.direction);
		}
	}
}
