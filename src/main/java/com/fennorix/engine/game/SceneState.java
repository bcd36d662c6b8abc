package com.fennorix.engine.game;

/**
 * State 0: the scene runs.
 */
public final class SceneState extends GameState {
	@Override
	public void update() {
		if (scene != null) {
			scene.update();
		}
	}
}
