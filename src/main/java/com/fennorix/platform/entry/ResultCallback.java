/*
 * Receives a dialog's outcome, such as 0 on close or entered text.
 */
package com.fennorix.platform.entry;

public interface ResultCallback {
	void onResult(Object result);
}
