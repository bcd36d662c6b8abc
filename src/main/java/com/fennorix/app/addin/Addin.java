package com.fennorix.app.addin;

import com.fennorix.app.entry.Entry;

// An addin of the app shell, driven by its Entry
public abstract class Addin {
	public Entry entry;

	public void onInit(Entry entry) {
		this.entry = entry;
	}

	public abstract void onStart();

	public abstract void onEvent(Object event);

	public abstract void onPause();

	public abstract void release();
}
