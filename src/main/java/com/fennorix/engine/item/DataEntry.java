package com.fennorix.engine.item;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of the item data.
 */
public interface DataEntry {
	DataEntry readFrom(DataInputStream dis) throws IOException;

	void release();
}
