package com.fennorix.engine.core.script;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A script action read from the game data. execute gives 0 to go on with the next action, or 1
 * when it switched the game state, which ends its action list.
 */
public abstract class Action {
	public abstract byte execute(ActionContext context);

	public abstract void load(DataInputStream stream) throws IOException;

	public void dispose() {
	}
}
