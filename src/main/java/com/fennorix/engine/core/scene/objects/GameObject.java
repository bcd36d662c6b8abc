/*
 * A base scene object that holds its scene and a bounds rectangle; getBounds returns the same
 * final instance, so callers change the bounds in place.
 */
package com.fennorix.engine.core.scene.objects;

import com.fennorix.base.math.shapes.Rectangle;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.core.script.ActionContext;

/**
 * Something placed in a scene, with its bounds.
 */
public class GameObject implements ActionContext {
	protected Scene scene;
	protected final Rectangle bounds = new Rectangle();

	public final Scene getScene() {
		return scene;
	}

	public final void setScene(Scene scene) {
		this.scene = scene;
	}

	public final Rectangle getBounds() {
		return bounds;
	}
}
