/*
 * Turns the callbacks of a scene load into calls of three script functions, passing the percent to
 * the progress function.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.load.GameLoadHandler;

/**
 * Calls the script's load functions, named when the handler is made.
 */
public final class ScriptGameLoadHandler implements GameLoadHandler {
	private ScriptAddin engine;
	private final String start;
	private final String progress;
	private final String end;

	public ScriptGameLoadHandler(ScriptAddin engine, String start, String progress, String end) {
		this.engine = engine;
		this.start = start;
		this.progress = progress;
		this.end = end;
	}

	@Override
	public final void onLoadStart() {
		engine.call(start);
	}

	@Override
	public final void onLoadProgress(int percent) {
		engine.call(progress, percent);
	}

	@Override
	public final void onLoadEnd() {
		engine.call(end);
	}

	@Override
	public final void destroy() {
		// After destroy, any further callback fails with a NullPointerException, so the handler
		// must not be used again.
		engine = null;
	}
}
