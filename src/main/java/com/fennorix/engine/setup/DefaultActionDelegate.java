/*
 * Turns an action type number into a new action object for the action addin, building a fresh
 * instance on every call.
 */
package com.fennorix.engine.setup;

import com.fennorix.engine.actions.GroupAction;
import com.fennorix.engine.actions.OffsetAction;
import com.fennorix.engine.addin.action.ActionDelegate;
import com.fennorix.engine.core.script.Action;

/**
 * Action types: 0 GroupAction, 1 OffsetAction.
 */
public final class DefaultActionDelegate implements ActionDelegate {
	@Override
	public Action createAction(int type) {
		// Any type other than 0, including unknown ones, yields an OffsetAction.
		return type == 0 ? new GroupAction() : new OffsetAction();
	}
}
