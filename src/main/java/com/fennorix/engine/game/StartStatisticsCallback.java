package com.fennorix.engine.game;

import com.fennorix.platform.network.ResponseCallback;

/**
 * Hands the answer to the "start" statistic to the ip location parser.
 */
final class StartStatisticsCallback implements ResponseCallback {
	private final GameEngine engine;

	StartStatisticsCallback(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void onResponse(int resultCode, String response) {
		engine.parseIpLocation(response);
	}
}
