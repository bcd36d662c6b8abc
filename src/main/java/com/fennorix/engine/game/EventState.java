/*
 * EngineEventDelegate sets the event and context, then switches to this state. enter resets the
 * cursor, each update runs one action, and after the last one it switches to state 0.
 */
package com.fennorix.engine.game;

import com.fennorix.engine.addin.event.Event;
import com.fennorix.engine.core.script.ActionContext;

/**
 * State 6: runs an event's actions, one a frame, then returns to state 0.
 */
public final class EventState extends GameState {
	private Event event;
	private ActionContext context;
	/**
	 * The index of the next action to run; enter resets it to 0.
	 */
	private int next;

	final void setEvent(Event event, ActionContext context) {
		this.event = event;
		this.context = context;
	}

	@Override
	public void enter() {
		next = 0;
	}

	@Override
	public void update() {
		if (next < event.actions.length) {
			event.actions[next++].execute(context);
		} else {
			TextResources.getInstance().switchState(0);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		event = null;
		context = null;
	}
}
