package com.fennorix.common.math;

public final class MathUtils {
	/**
	 * 10 to the power n, for n from 0.
	 */
	public static int pow10(int n) {
		int value = 1;
		while (n-- > 0) {
			value *= 10;
		}
		return value;
	}
}
