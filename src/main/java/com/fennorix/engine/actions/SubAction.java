package com.fennorix.engine.actions;

import com.fennorix.engine.addin.action.ActionAddin;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.core.script.Action;
import com.fennorix.engine.game.TextResources;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One action of a GroupAction, run against the scene actor of the given id (the player for -1).
 */
public final class SubAction {
	private short target;
	private Action action;

	public SubAction(GroupAction owner) {
	}

	/**
	 * Reads short target id, then the action as ActionAddin.readAction reads it.
	 */
	public void load(DataInputStream stream) throws IOException {
		target = stream.readShort();
		action = ((ActionAddin) TextResources.getInstance().getAddin(7)).readAction(stream);
	}

	public byte execute(Scene scene) {
		return action.execute(target < 0 ? Scene.getPlayer() : scene.getSceneActor(target));
	}
}
