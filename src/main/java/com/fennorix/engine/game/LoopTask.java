package com.fennorix.engine.game;

import android.os.Handler;
import android.os.Looper;

/**
 * The frame loop on the application's thread: one game frame each display frame (16 ms), until
 * the application is destroyed. renderFrame paces it down to the rate setFps sets.
 */
final class LoopTask implements Runnable {
	private final GameEngine engine;
	private final Handler handler = new Handler(Looper.getMainLooper());

	LoopTask(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		if (!engine.application.isDestroyed()) {
			engine.paintTask.run();
			handler.postDelayed(this, 16);
		}
	}
}
