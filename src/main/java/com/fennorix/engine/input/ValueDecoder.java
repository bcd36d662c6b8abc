package com.fennorix.engine.input;

/**
 * Key flags and stored ids. A key code is its flag mask; keys pressed since the last tick count as
 * set for the next frame even if already released.
 */
public final class ValueDecoder {
	private static int held;
	private static int hits;
	private static int flags;

	public static void init() {
		held = hits = flags = 0;
	}

	public static void tick() {
		flags = held | hits;
		hits = 0;
	}

	public static void onKeyPressed(int keyCode) {
		held |= keyCode;
		hits |= keyCode;
	}

	public static void onKeyReleased(int keyCode) {
		held &= ~keyCode;
	}

	public static boolean isFlagSet(int mask) {
		return (flags & mask) != 0;
	}

	/**
	 * Ids are stored 1-based in one unsigned byte; 0 gives -1.
	 */
	public static int decode(byte value) {
		return (value & 0xff) - 1;
	}
}
