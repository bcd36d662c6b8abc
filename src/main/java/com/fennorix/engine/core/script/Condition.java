/*
 * A check that tests a target action context with the given flags.
 */
package com.fennorix.engine.core.script;

public interface Condition {
	boolean check(int flags, ActionContext target);
}
