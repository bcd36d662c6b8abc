package com.fennorix.engine.addin.event;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.action.ActionAddin;
import com.fennorix.engine.core.script.Action;
import com.fennorix.engine.core.script.ActionContext;
import com.fennorix.engine.core.script.Condition;
import com.fennorix.engine.game.TextResources;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Addin 5: reads events, checks their conditions and hands them to the registered delegates.
 */
public class EventAddin extends Addin {
	private Condition condition;
	private final ArrayList delegates = new ArrayList();

	public final void register(Condition condition) {
		this.condition = condition;
	}

	public final void register(EventDelegate delegate) {
		delegates.add(delegate);
	}

	/**
	 * Reads byte type, byte condition flags, short argument, byte action count, then each action
	 * as ActionAddin.readAction reads it.
	 */
	public final Event readEvent(DataInputStream in) throws IOException {
		ActionAddin actions = (ActionAddin) TextResources.getInstance().getAddin(7);
		Event event = new Event();
		event.type = in.readByte();
		event.flags = in.readByte();
		event.arg = in.readShort();
		event.actions = new Action[in.readByte()];
		for (int i = 0; i < event.actions.length; i++) {
			event.actions[i] = actions.readAction(in);
		}
		return event;
	}

	/**
	 * Fires the event when its condition has just become true.
	 */
	public final void check(Event event, ActionContext context) {
		boolean on = condition.check(event.flags, context);
		if (on && !event.on) {
			for (int i = 0; i < delegates.size() && !((EventDelegate) delegates.get(i)).handle(event, context); i++) {
			}
		}
		event.on = on;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void destroy() {
		delegates.clear();
		condition = null;
	}

	@Override
	public void onResult(Object result) {
	}
}
