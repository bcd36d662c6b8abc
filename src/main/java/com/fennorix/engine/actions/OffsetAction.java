package com.fennorix.engine.actions;

import com.fennorix.base.math.shapes.Rectangle;
import com.fennorix.engine.core.scene.objects.GameObject;
import com.fennorix.engine.core.script.Action;
import com.fennorix.engine.core.script.ActionContext;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Moves the bounds of the scene's sprite out by the loaded offsets.
 */
public class OffsetAction extends Action {
	/**
	 * Offsets to the sides of the current rectangle.
	 */
	private short left, top, right, bottom;

	/**
	 * Constructor.
	 */
	public OffsetAction() {
	}

	@Override
	public final byte execute(ActionContext context) {
		// The context must be a GameObject, or the cast throws.
		Rectangle rect = ((GameObject) context).getScene().getSprite().getBounds();
		// Grows the bounds in place, so each run widens them again. Example: offsets 2, 1, 3, 4
		// move left by -2, top by -1, right by +3 and bottom by +4.
		rect.left -= left;
		rect.top -= top;
		rect.right += right;
		rect.bottom += bottom;
		return 0;
	}

	@Override
	public final void load(final DataInputStream stream) throws IOException {
		left = stream.readShort();
		top = stream.readShort();
		right = stream.readShort();
		bottom = stream.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
