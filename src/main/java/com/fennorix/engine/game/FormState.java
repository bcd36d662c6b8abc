package com.fennorix.engine.game;

import com.fennorix.engine.addin.ui.Form;

/**
 * A state that shows its form over the still scene while entered.
 */
abstract class FormState extends GameState {
	Form form;

	@Override
	public void enter() {
		form.showDialog();
	}

	@Override
	public void exit() {
		form.hide();
	}

	@Override
	public void destroy() {
		super.destroy();
		form = null;
	}
}
