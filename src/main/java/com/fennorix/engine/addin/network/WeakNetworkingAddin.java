package com.fennorix.engine.addin.network;

import com.fennorix.engine.addin.Addin;

/**
 * 弱联网模块: the scripts reach it through hs_main.getWeakNetworkingAddin(); it holds nothing.
 */
public final class WeakNetworkingAddin extends Addin {
	@Override
	public final void initialize() {
	}

	@Override
	public final void destroy() {
	}

	@Override
	public final void onResult(Object result) {
	}
}
