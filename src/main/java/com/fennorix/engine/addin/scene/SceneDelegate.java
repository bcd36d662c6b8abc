package com.fennorix.engine.addin.scene;

import com.fennorix.engine.addin.scene.actor.Actor;

/**
 * Makes the actors of a scene by their type.
 */
public interface SceneDelegate {
	Actor createActor(int type);
}
