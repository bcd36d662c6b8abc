package com.fennorix.engine.game;

import com.fennorix.gui.widget.PointerListener;
import com.fennorix.ui.Event;
import com.fennorix.ui.Touch;

/**
 * Forwards the game form's own touches to the application's pointer: down and moving show it,
 * up hides it.
 */
final class FormPointerListener implements PointerListener {
	private final GameEngine engine;

	FormPointerListener(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void handle(Object sender, Event event) {
		Touch touch = (Touch) event;
		switch (touch.getState()) {
		case 0:
			engine.forwardPointerFloat(touch.getX(), touch.getY(), 1.0F);
			break;
		case 2:
			engine.forwardPointerDragFloat(touch.getX(), touch.getY(), 1.0F);
			break;
		default:
			engine.forwardPointerFloat(touch.getX(), touch.getY(), -1.0F);
		}
	}
}
