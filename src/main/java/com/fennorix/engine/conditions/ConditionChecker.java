package com.fennorix.engine.conditions;

import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.core.scene.objects.GameObject;
import com.fennorix.engine.core.script.ActionContext;
import com.fennorix.engine.core.script.Condition;
import com.fennorix.engine.input.ValueDecoder;

/**
 * Checks a condition of a game object against its scene.
 */
public final class ConditionChecker implements Condition {
	@Override
	public final boolean check(int flags, ActionContext target) {
		final GameObject thisObj = (GameObject) target;
		final Scene scene = thisObj.getScene();
		// Flags 2, 3 and any other value fall through to false.
		switch (flags) {
		case 0: {
			// Does the scene match this object?
			return scene.matches(thisObj);
		}
		// The && stops early, so the scene is only matched when flag 65536 is set.
		case 1:
			// Flag 65536 is set and the scene matches this object
			return (ValueDecoder.isFlagSet(65536) && scene.matches(thisObj));
		case 4:
			// Always return true
			return true;
		case 5:
			// Return the opposite of a match
			return !scene.matches(thisObj);
		}
		return false;
	}
}
