/*
 * Declares release, a single method with no arguments or result.
 */
package com.fennorix.platform.util;

public interface Disposable {
	void release();
}
