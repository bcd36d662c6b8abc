package com.fennorix.engine.game;

import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.engine.addin.ui.TextLabel;

/**
 * State 10: shows its dialog form, whose options the player picks, over the still scene while
 * entered.
 */
public final class InteractiveDialogState extends FormState {
	public void setForm(Form form, TextLabel label, ListBox options) {
		this.form = form;
	}
}
