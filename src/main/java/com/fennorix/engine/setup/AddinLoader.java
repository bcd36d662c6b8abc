package com.fennorix.engine.setup;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.action.ActionAddin;
import com.fennorix.engine.addin.data.GameDataAddin;
import com.fennorix.engine.addin.event.EventAddin;
import com.fennorix.engine.addin.network.WeakNetworkingAddin;
import com.fennorix.engine.addin.scene.SceneAddin;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.text.TextAddin;
import com.fennorix.engine.item.ItemDatabase;
import com.fennorix.engine.statistics.Statistics;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.engine.world.motion.AnimationLibrary;

/**
 * Makes the engine's addins at the indices GameEngine reads them from; 1 and 9 stay empty.
 */
public final class AddinLoader {
	public final Addin[] createAddins() {
		return new Addin[] { new TextAddin(), null, ControlFactory.getInstance(), new ItemDatabase(),
				new GameDataAddin(), new EventAddin(), new SceneAddin(), new ActionAddin(), new AnimationLibrary(),
				null, new ScriptAddin(), new Statistics(), new WeakNetworkingAddin() };
	}

	/**
	 * Each addin reads its own settings and data in initialize: nothing to hand them here.
	 */
	public final void configure(Addin[] addins) {
	}

	/**
	 * The loader keeps nothing to let go after the addins are initialized.
	 */
	public final void finish() {
	}
}
