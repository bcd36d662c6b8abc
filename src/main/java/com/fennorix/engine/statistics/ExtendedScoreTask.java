/*
 * Builds the parameter map for one extended statistics request and posts it to the network url
 * that Statistics.initialize() read from network.bin. Statistics.sendData() fills ipLocation first
 * and then starts this task on a new thread.
 */
package com.fennorix.engine.statistics;

import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.network.NetworkClient;
import com.fennorix.platform.network.ResponseCallback;

import java.util.HashMap;

/**
 * Sends player data with extra parameters to the server.
 */
final class ExtendedScoreTask implements Runnable {
	final Statistics owner;
	/**
	 * Held by reference and only read when run() executes on the worker thread.
	 */
	private final HashMap extraParams;
	private final ResponseCallback callback;

	ExtendedScoreTask(final Statistics owner, final HashMap extraParams, final ResponseCallback callback) {
		this.owner = owner;
		this.extraParams = extraParams;
		this.callback = callback;
	}

	/**
	 * Fixed fields go in first and extraParams is merged last with putAll, so an extra key such as
	 * "UUID" or "playerName" replaces the fixed value.
	 */
	@Override
	public final void run() {
		// Parameters
		final GameEngine engine = TextResources.getInstance();
		final HashMap parameters = new HashMap(extraParams.size() + 6);

		// Build parameters
		parameters.put("Game", owner.gameName);
		parameters.put("UUID", owner.playerData.getUuid());
		parameters.put("recordID", String.valueOf(engine.getGameArchiveRecordID()));
		parameters.put("channel", owner.channel);
		parameters.put("platform", owner.platform);

		// Write player name
		parameters.put("playerName", owner.playerData.getPlayerName());

		// Write down ip
		parameters.put("ipLocation", owner.ipLocation);

		// Write down extra fields
		parameters.putAll(extraParams);

		// Make network request
		NetworkClient.send(owner.networkUrl, parameters, callback);
	}
}
