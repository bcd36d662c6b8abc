package com.fennorix.engine.game;

import com.fennorix.engine.addin.event.Event;
import com.fennorix.engine.addin.event.EventDelegate;
import com.fennorix.engine.core.script.ActionContext;

/**
 * Event type 1 runs its actions in state 6, one a frame; type 2 switches to the state its
 * argument gives.
 */
public final class EngineEventDelegate implements EventDelegate {
	private final GameEngine engine;

	public EngineEventDelegate(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public boolean handle(Event event, ActionContext context) {
		if (event.type == 1) {
			((EventState) engine.getGameState(6)).setEvent(event, context);
			engine.switchState(6);
		} else if (event.type == 2) {
			engine.switchState(event.arg);
		} else {
			return false;
		}
		return true;
	}
}
