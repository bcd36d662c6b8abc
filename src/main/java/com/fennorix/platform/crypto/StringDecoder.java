package com.fennorix.platform.crypto;

// Decodes nothing: hands back what it is given
public final class StringDecoder {
	public static void init() {
	}

	public static byte[] decode(byte[] data) {
		return data;
	}
}
