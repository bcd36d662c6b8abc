/*
 * A listener on the game form's command that passes every command event on to the engine's exit
 * message box.
 */
package com.fennorix.engine.game;

import com.fennorix.gui.widget.CommandListener;
import com.fennorix.ui.Event;

/**
 * The game form's command is the exit.
 */
final class FormCommandListener implements CommandListener {
	private final GameEngine engine;

	FormCommandListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void handle(Object sender, Event event) {
		engine.exitGameMessageBox();
	}
}
