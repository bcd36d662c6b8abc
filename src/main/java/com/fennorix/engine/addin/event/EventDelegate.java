package com.fennorix.engine.addin.event;

import com.fennorix.engine.core.script.ActionContext;

/**
 * Handles the events of its types; gives false for the others.
 */
public interface EventDelegate {
	boolean handle(Event event, ActionContext context);
}
