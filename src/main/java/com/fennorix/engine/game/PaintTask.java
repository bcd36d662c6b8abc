package com.fennorix.engine.game;

/**
 * One frame: renderFrame paints and paces it, then the application shows it.
 */
final class PaintTask implements Runnable {
	private final GameEngine engine;

	PaintTask(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		engine.renderFrame(engine.application.getGraphics());
		engine.application.repaint();
	}
}
