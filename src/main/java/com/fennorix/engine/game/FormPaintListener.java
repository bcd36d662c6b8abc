/*
 * A paint listener that passes the sender and the event, cast to PaintContext, to the engine's
 * gamePaint; an event of any other type fails the cast.
 */
package com.fennorix.engine.game;

import com.fennorix.ui.Event;
import com.fennorix.ui.PaintContext;
import com.fennorix.ui.PaintListener;

/**
 * Paints the game states into the game form.
 */
final class FormPaintListener implements PaintListener {
	private final GameEngine engine;

	FormPaintListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void handle(Object sender, Event event) {
		engine.gamePaint(sender, (PaintContext) event);
	}
}
