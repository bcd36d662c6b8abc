package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.platform.purchase.PurchaseListener;

/**
 * Hands a purchase result (0 paid, 1 failed), its request code and extra to the named script
 * function.
 */
public final class ScriptChargeCallback implements PurchaseListener {
	private final ScriptAddin engine;
	private final String function;

	public ScriptChargeCallback(ScriptAddin engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public final void onPurchaseResult(int result, int requestCode, Object extra) {
		engine.call(function, result, requestCode, extra);
	}
}
