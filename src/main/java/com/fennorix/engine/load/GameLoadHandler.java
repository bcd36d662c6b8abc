package com.fennorix.engine.load;

/**
 * Told when a scene load starts, how far it got (percent) and when it ended.
 */
public interface GameLoadHandler {
	void onLoadStart();

	void onLoadProgress(int percent);

	void onLoadEnd();

	void destroy();
}
