package com.fennorix.engine.game;

import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ImageBox;
import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.engine.addin.ui.TextLabel;

/**
 * State 9: shows its dialog form (with or without choices) over the still scene while entered.
 */
public final class NoInteractiveDialogState extends FormState {
	public void setForm(Form form, ImageBox image, TextLabel label) {
		this.form = form;
	}

	public void setFormWithChoices(Form form, ImageBox image, TextLabel label, TextLabel nameLabel, ListBox options) {
		this.form = form;
	}
}
