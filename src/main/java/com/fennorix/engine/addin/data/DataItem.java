package com.fennorix.engine.addin.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An item of the game data, read from a stream.
 */
public interface DataItem {
	void load(DataInputStream in) throws IOException;
}
