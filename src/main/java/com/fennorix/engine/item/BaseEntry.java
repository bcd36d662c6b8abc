package com.fennorix.engine.item;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An entry with an id, owned by the database that read it.
 */
public abstract class BaseEntry implements DataEntry {
	protected ItemDatabase owner;
	private short id;

	protected BaseEntry(ItemDatabase owner) {
		this.owner = owner;
	}

	public final short getId() {
		return id;
	}

	public DataEntry readFrom(DataInputStream dis) throws IOException {
		id = dis.readShort();
		return this;
	}

	public void release() {
		owner = null;
	}
}
