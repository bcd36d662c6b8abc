package com.fennorix.engine.addin.action;

import com.fennorix.engine.core.script.Action;

/**
 * Makes an action by its type.
 */
public interface ActionDelegate {
	Action createAction(int type);
}
