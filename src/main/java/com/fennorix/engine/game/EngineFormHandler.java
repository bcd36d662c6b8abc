package com.fennorix.engine.game;

import com.fennorix.ui.Event;
import com.fennorix.ui.Handler;

/**
 * When the engine form is shown, the frame loop starts.
 */
final class EngineFormHandler implements Handler {
	private final GameEngine engine;

	EngineFormHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void handle(Object sender, Event event) {
		engine.application.post(engine.loopTask);
	}
}
