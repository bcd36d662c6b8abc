/*
 * Turns script callback names into callback objects: getEntry gives result callbacks and
 * getCallback gives network-response callbacks. Each looks in its own map first; on a miss it
 * returns a new script-bound callback without storing it.
 */
package com.fennorix.engine.game;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.script.handler.ScriptMessageCallback;
import com.fennorix.engine.addin.script.handler.ScriptUploadCallback;
import com.fennorix.platform.common.Disposable;
import com.fennorix.platform.entry.ResultCallback;
import com.fennorix.platform.network.ResponseCallback;

import java.util.HashMap;

/**
 * 句柄Cache类
 */
public final class HandlerCache implements Disposable {
	/**
	 * JS引擎类
	 */
	private ScriptAddin engine;
	/**
	 * 网络回调句柄
	 */
	private HashMap responseHandlers;
	/**
	 * 条目句柄
	 */
	private HashMap entryHandlers;

	/**
	 * 句柄构造函数
	 * @param engine JS引擎
	 */
	public HandlerCache(ScriptAddin engine){
		this.engine = engine;
		this.responseHandlers = new HashMap();
		this.entryHandlers = new HashMap();
	}

	public final ResultCallback getEntry(String methodName) {
		ResultCallback handler = (ResultCallback) entryHandlers.get(methodName);

		if (handler == null) {
			handler = new ScriptMessageCallback(engine, methodName);
		}

		return handler;
	}

	public final ResponseCallback getCallback(String methodName) {
		ResponseCallback handler = (ResponseCallback) responseHandlers.get(methodName);

		if (handler == null) {
			handler = new ScriptUploadCallback(engine, methodName);
		}

		return handler;
	}

	@Override
	public final void destroy() {
		// After destroy both maps are null, so any later lookup throws NullPointerException.
		engine = null;
		responseHandlers.clear();
		responseHandlers = null;
		entryHandlers.clear();
		entryHandlers = null;
	}

}
