package com.fennorix.engine.addin.event;

import com.fennorix.engine.core.script.Action;
import com.fennorix.engine.core.script.ActionContext;

/**
 * An event of an actor: when its condition becomes true, a delegate handles it by its type.
 */
public final class Event {
	public byte type;
	public byte flags;
	public short arg;
	public Action[] actions;
	boolean on;

	/**
	 * Runs the actions in order until one gives non-zero.
	 */
	public void run(ActionContext context) {
		for (int i = 0; i < actions.length && actions[i].execute(context) == 0; i++) {
		}
	}
}
