package com.fennorix.engine.addin.action;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.core.script.Action;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Addin 7: reads actions from the game data through its delegate.
 */
public class ActionAddin extends Addin {
	private ActionDelegate delegate;

	public final void setDelegate(ActionDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Reads a type byte, then the action's own fields.
	 */
	public final Action readAction(DataInputStream in) throws IOException {
		Action action = delegate.createAction(in.readByte());
		action.load(in);
		return action;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void destroy() {
		delegate = null;
	}

	@Override
	public void onResult(Object result) {
	}
}
