/*
 * Decides whether an event is handled here, and runs the actions only of type 0 events in the
 * given context.
 */
package com.fennorix.engine.setup;

import com.fennorix.engine.addin.event.Event;
import com.fennorix.engine.addin.event.EventDelegate;
import com.fennorix.engine.core.script.ActionContext;

/**
 * Event type 0 runs its actions at once.
 */
public final class DefaultEventDelegate implements EventDelegate {
	@Override
	public boolean handle(Event event, ActionContext context) {
		// Other types are reported as unhandled, and nothing of theirs runs here.
		if (event.type != 0) {
			return false;
		}
		event.run(context);
		return true;
	}
}
