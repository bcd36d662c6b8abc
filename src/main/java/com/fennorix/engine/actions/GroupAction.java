package com.fennorix.engine.actions;

import com.fennorix.engine.core.script.Action;
import com.fennorix.engine.core.script.ActionContext;
import com.fennorix.engine.game.TextResources;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Hands its sub actions to game state 2 and switches to that state.
 */
public class GroupAction extends Action {
	/** Serialized fields */
	private SubAction[] subActions;

	public GroupAction() {
	}

	@Override
	public final byte execute(ActionContext context) {
		// Pass the sub actions to game state 2 and switch to it
		TextResources.getInstance().getGameState(2).setSubActions(subActions);
		// The sub actions are handed over before the switch, so state 2 already holds them when it
		// becomes active.
		TextResources.getInstance().switchState(2);
		return 1;
	}

	@Override
	public final void load(final DataInputStream stream) throws IOException {
		// sub actions
		final short subActionCount = stream.readShort();
		// A count of zero gives an empty array; a negative count throws.
		subActions = new SubAction[subActionCount];
		for (int i = 0; i < subActionCount; i++) {
			// Each sub action reads its own fields from the same stream right after the count, so
			// their order in the data must match the array order.
			subActions[i] = new SubAction(this);
			subActions[i].load(stream);
		}
	}

	/**
	 * Dispose action
	 */
	@Override
	public final void dispose() {
		super.dispose();
		for (int i = 0; i < subActions.length; i++) {
			subActions[i] = null;
		}
		subActions = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
