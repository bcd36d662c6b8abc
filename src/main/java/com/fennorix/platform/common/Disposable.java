/*
 * Something whose held resources are released by calling destroy.
 */
package com.fennorix.platform.common;

public interface Disposable {
	void destroy();
}
