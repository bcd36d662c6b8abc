/*
 * Makes scene actors by handing the type number straight to the Actor constructor.
 */
package com.fennorix.engine.setup;

import com.fennorix.engine.addin.scene.SceneDelegate;
import com.fennorix.engine.addin.scene.actor.Actor;

public final class DefaultSceneDelegate implements SceneDelegate {
	@Override
	public Actor createActor(int type) {
		return new Actor(type);
	}
}
