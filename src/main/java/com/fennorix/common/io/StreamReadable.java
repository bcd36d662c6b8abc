/*
 * Lets an object read its own fields from a DataInputStream.
 */
package com.fennorix.common.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface StreamReadable {
	void read(DataInputStream dis) throws IOException;
}
