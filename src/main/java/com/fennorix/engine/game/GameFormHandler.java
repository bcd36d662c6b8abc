package com.fennorix.engine.game;

import com.fennorix.ui.Event;
import com.fennorix.ui.Handler;

/**
 * When the game form is shown, the game runs again.
 */
final class GameFormHandler implements Handler {
	private final GameEngine engine;

	GameFormHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void handle(Object sender, Event event) {
		engine.gameResume();
	}
}
