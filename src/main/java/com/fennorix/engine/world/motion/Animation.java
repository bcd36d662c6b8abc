/*
 * Holds one motion path read from a stream as two parallel arrays of x and y offsets, indexed by
 * frame.
 */
package com.fennorix.engine.world.motion;

import com.fennorix.common.io.StreamReadable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A motion path: one x, y offset a frame.
 */
public final class Animation implements StreamReadable {
	private short[] offsetsX;
	private short[] offsetsY;

	@Override
	public final void read(DataInputStream dis) throws IOException {
		int count = dis.readShort();
		offsetsX = new short[count];
		offsetsY = new short[count];
		// Offsets come interleaved as x, y pairs, so both arrays fill in step: a count of 2 reads
		// four shorts.
		for (int i = 0; i < count; i++) {
			offsetsX[i] = dis.readShort();
			offsetsY[i] = dis.readShort();
		}
	}

	public final short[] getOffsetsX() {
		return offsetsX;
	}

	public final short[] getOffsetsY() {
		return offsetsY;
	}
}
