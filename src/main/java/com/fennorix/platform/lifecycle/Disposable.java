/*
 * Something that frees what it holds when dispose is called.
 */
package com.fennorix.platform.lifecycle;

public interface Disposable {
	void dispose();
}
