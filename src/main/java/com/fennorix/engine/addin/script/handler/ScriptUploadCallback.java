package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.platform.network.ResponseCallback;

/**
 * Hands a network answer (result code, text) to the named script function.
 */
public final class ScriptUploadCallback implements ResponseCallback {
	private final ScriptAddin engine;
	private final String function;

	public ScriptUploadCallback(ScriptAddin engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public final void onResponse(int resultCode, String response) {
		engine.call(function, resultCode, response);
	}
}
