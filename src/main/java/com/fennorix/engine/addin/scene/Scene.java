/*
 * Holds one loaded scene: the backdrop actor whose bounds clamp the camera, the entrance table and
 * the actor list, plus a single static player shared by all scenes. SceneAddin fills it, and start
 * refreshes the actors' bounds and then places the camera. update checks every actor's events
 * through addin 5 before it moves the camera, and paint draws the backdrop and then the actors as
 * coloured rectangles offset by the camera.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.base.math.shapes.Rectangle;
import com.fennorix.engine.addin.event.EventAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.core.scene.objects.GameObject;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.graphics.Graphics;

import java.util.ArrayList;

/**
 * A scene: its backdrop (the sprite, whose bounds are the scene's area), entrances and actors.
 */
public class Scene {
	private static Actor player;
	final int id;
	final float fade;
	final Actor sprite = new Actor(-1);
	short[][] entrances;
	private final ArrayList actors = new ArrayList();
	private final Camera camera = new Camera();

	Scene(int id, float fade) {
		this.id = id;
		this.fade = fade;
		sprite.setScene(this);
	}

	/**
	 * The one player, carried from scene to scene.
	 */
	public static Actor getPlayer() {
		// The player is made once, on first use, with a 16 × 24 size; later calls give the same
		// actor, whatever scene is current.
		if (player == null) {
			player = new Actor(0);
			player.width = 16;
			player.height = 24;
			player.color = 0xff2060ff;
		}
		return player;
	}

	public final Camera getCamera() {
		return camera;
	}

	public final Actor getSprite() {
		return sprite;
	}

	public final float getFade() {
		return fade;
	}

	public final void setEntrance(int entrance) {
		// The index must lie below the entrance count read for this scene; each entry holds x, y
		// and direction, and refresh then moves the bounds to the new place.
		short[] e = entrances[entrance];
		Actor p = getPlayer();
		p.setPosition(e[0], e[1]);
		p.setDirection(e[2]);
		p.refresh();
	}

	public final void addActor(Actor actor) {
		actor.setScene(this);
		actors.add(actor);
	}

	public final void start() {
		for (int i = 0; i < actors.size(); i++) {
			((Actor) actors.get(i)).refresh();
		}
		follow();
	}

	/**
	 * Checks the actors' events, then lets the camera follow the player.
	 */
	public final void update() {
		EventAddin events = (EventAddin) TextResources.getInstance().getAddin(5);
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = (Actor) actors.get(i);
			for (int j = 0; j < actor.events.length; j++) {
				events.check(actor.events[j], actor);
			}
		}
		follow();
	}

	public final void follow() {
		Actor p = getPlayer();
		// For example, a viewport 100 wide, a backdrop from left 0 to right 300 and a player at x
		// 20 give camera x = max(0, min(-30, 200)) = 0, so the view stays inside the scene.
		camera.follow(p.attributes[7], p.attributes[8], sprite.getBounds());
	}

	public final void paint(Graphics g) {
		paint(g, sprite);
		for (int i = 0; i < actors.size(); i++) {
			paint(g, (Actor) actors.get(i));
		}
	}

	private void paint(Graphics g, Actor actor) {
		Rectangle b = actor.getBounds();
		g.setColor(actor.color);
		g.fillRect(b.left - camera.x, b.top - camera.y, b.right - b.left, b.bottom - b.top);
	}

	public final Actor getActor(int index) {
		return (Actor) actors.get(index);
	}

	public final int getActorCount(int type) {
		int count = 0;
		for (int i = 0; i < actors.size(); i++) {
			if (((Actor) actors.get(i)).attributes[0] == type) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The actor with the id given in the scene data, or null.
	 */
	public final Actor getSceneActor(int id) {
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = (Actor) actors.get(i);
			if (actor.attributes[1] == id && actor != player) {
				return actor;
			}
		}
		return null;
	}

	/**
	 * Whether the player overlaps the object.
	 */
	public final boolean matches(GameObject object) {
		Rectangle p = getPlayer().getBounds();
		Rectangle b = object.getBounds();
		// The comparisons are strict, so rectangles that only touch at an edge do not count, and
		// the player never matches itself.
		return object != player && p.left < b.right && b.left < p.right && p.top < b.bottom && b.top < p.bottom;
	}

	final void dispose() {
		actors.clear();
	}
}
