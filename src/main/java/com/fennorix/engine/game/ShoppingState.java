package com.fennorix.engine.game;

import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.ui.Control;

import java.util.List;

/**
 * State 11: shows the goods, laid out columns by rows (one page; the rest hidden), and their
 * details over the still scene while entered.
 */
public final class ShoppingState extends GameState {
	private ListBox goods;
	private ListBox details;
	private int columns;
	private int rows;

	public void setForm(ListBox goods, ListBox details, int columns, int rows) {
		this.goods = goods;
		this.details = details;
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public void enter() {
		List items = goods.getControls();
		for (int i = 0; i < items.size(); i++) {
			Control item = (Control) items.get(i);
			item.setLeft(i % columns * item.getWidth());
			item.setTop(i / columns * item.getHeight());
			item.setVisible(i < columns * rows);
		}
		goods.setVisible(true);
		details.setVisible(true);
	}

	@Override
	public void exit() {
		goods.setVisible(false);
		details.setVisible(false);
	}

	@Override
	public void destroy() {
		super.destroy();
		goods = null;
		details = null;
	}
}
