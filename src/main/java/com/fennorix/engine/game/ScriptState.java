package com.fennorix.engine.game;

/**
 * State 4: the script moves the actors; events wait, and the camera follows the player.
 */
public final class ScriptState extends GameState {
	@Override
	public void update() {
		if (scene != null) {
			scene.follow();
		}
	}
}
