package com.fennorix.engine.game;

import com.fennorix.engine.actions.SubAction;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.platform.graphics.Graphics;

/**
 * A state of the game. By default it paints its scene and leaves it still.
 */
public abstract class GameState {
	protected Scene scene;
	protected SubAction[] subActions;

	public void attachScene(Scene scene) {
		this.scene = scene;
	}

	public void enter() {
	}

	public void exit() {
	}

	public void update() {
	}

	public void paint(Graphics g) {
		if (scene != null) {
			scene.paint(g);
		}
	}

	public void destroy() {
		scene = null;
		subActions = null;
	}

	public void setSubActions(SubAction[] subActions) {
		this.subActions = subActions;
	}
}
