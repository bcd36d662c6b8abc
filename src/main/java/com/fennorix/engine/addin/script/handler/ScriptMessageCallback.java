package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.platform.entry.ResultCallback;

/**
 * Hands a dialog's or a request's result to the named script function.
 */
public final class ScriptMessageCallback implements ResultCallback {
	private final ScriptAddin engine;
	private final String function;

	public ScriptMessageCallback(ScriptAddin engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public final void onResult(Object result) {
		engine.call(function, result);
	}
}
