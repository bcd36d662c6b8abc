package com.fennorix.engine.game;

/**
 * State 2: runs the sub actions a GroupAction handed over, one a frame, then returns to state 0.
 */
public final class LoadingState extends GameState {
	private int next;

	@Override
	public void enter() {
		next = 0;
	}

	@Override
	public void update() {
		if (subActions != null && next < subActions.length) {
			subActions[next++].execute(scene);
		} else {
			TextResources.getInstance().switchState(0);
		}
	}
}
