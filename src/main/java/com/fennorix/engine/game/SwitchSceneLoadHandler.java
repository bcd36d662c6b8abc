package com.fennorix.engine.game;

import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.ui.Event;
import com.fennorix.ui.Handler;

/**
 * Once the loading dialog shows, loads the other scene on a thread; then the dialog gives way to
 * the game form again.
 */
final class SwitchSceneLoadHandler implements Handler {
	private final GameEngine engine;
	private final Runnable task;

	SwitchSceneLoadHandler(GameEngine engine, int sceneIndex, short x, short y, byte direction) {
		this.engine = engine;
		task = new SwitchGameLoadTask(engine, sceneIndex, x, y, direction);
	}

	public void handle(final Object sender, Event event) {
		new Thread(new Runnable() {
			public void run() {
				task.run();
				ControlFactory.getInstance().post(new Runnable() {
					public void run() {
						((Form) sender).hide();
						ControlFactory.getInstance().show(engine.getGameForm());
					}
				});
			}
		}).start();
	}
}
