package com.fennorix.engine.addin.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A game variable. Scope 1 is zeroed on a new game, scope 2 on every scene load, scope 3 (the super
 * system variates) lives in its own archive; scope 0 keeps its value.
 */
public final class Variable implements DataItem {
	private byte scope;
	private int value;

	@Override
	public void load(DataInputStream in) throws IOException {
		scope = in.readByte();
		value = in.readInt();
	}

	public byte getScope() {
		return scope;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
