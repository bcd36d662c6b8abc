package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.platform.entry.ResultCallback;

/**
 * Hands the text entered in an input dialog to the named script function.
 */
public final class ScriptInputCallback implements ResultCallback {
	private final ScriptAddin engine;
	private final String function;

	public ScriptInputCallback(ScriptAddin engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public final void onResult(Object result) {
		engine.call(function, result);
	}
}
