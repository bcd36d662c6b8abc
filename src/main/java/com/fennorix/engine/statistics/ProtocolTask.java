package com.fennorix.engine.statistics;

import com.fennorix.platform.entry.ResultCallback;
import com.fennorix.platform.network.NetworkClient;

/**
 * Requests a protocol url and hands the result to the callback.
 */
final class ProtocolTask implements Runnable {
	final Statistics owner;
	private final String url;
	private final ResultCallback callback;

	ProtocolTask(final Statistics owner, final String url, final ResultCallback callback) {
		this.owner = owner;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// url holds the full request url built by Statistics.requestProtocol(). The callback
		// runs on this worker thread.
		final Object result = NetworkClient.fetch(url);
		callback.onResult(result);
	}
}
