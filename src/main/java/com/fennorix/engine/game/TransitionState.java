/*
 * enter stamps the start time, and remaining gives the milliseconds of fade left. update switches
 * to state 0 once none are left, and paint draws a black overlay that thins out over the fade.
 */
package com.fennorix.engine.game;

import com.fennorix.platform.graphics.Graphics;

/**
 * State 3: the scene fades in from black over its fade time, then state 0 runs it.
 */
public final class TransitionState extends GameState {
	private long start;

	@Override
	public void enter() {
		start = System.currentTimeMillis();
	}

	private int remaining() {
		return scene == null ? 0 : (int) (scene.getFade() * 1000) - (int) (System.currentTimeMillis() - start);
	}

	@Override
	public void update() {
		if (remaining() <= 0) {
			TextResources.getInstance().switchState(0);
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		int remaining = remaining();
		if (remaining > 0) {
			GameEngine engine = TextResources.getInstance();
			// The alpha is remaining*255/total, in the top byte: with 500 of 1000 ms left it is
			// 127, a half-dark black.
			g.setColor((int) (remaining * 255L / (int) (scene.getFade() * 1000)) << 24);
			g.fillRect(0, 0, engine.getVirtualWidth(), engine.getVirtualHeight());
		}
	}
}
