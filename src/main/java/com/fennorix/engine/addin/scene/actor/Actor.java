/*
 * A scene object whose type, id and place live in the attributes array; refresh turns the position
 * into bounds, with the point at the bottom centre.
 */
package com.fennorix.engine.addin.scene.actor;

import com.fennorix.engine.addin.event.Event;
import com.fennorix.engine.core.scene.objects.GameObject;

/**
 * An actor: attributes 0 type, 1 id, 7 x, 8 y, 9 direction. It stands on its position, centred.
 */
public class Actor extends GameObject {
	public final int[] attributes = new int[10];
	public final int[] gaugeValues = { 1, 1 };
	public int width, height, color;
	public Event[] events = new Event[0];

	public Actor(int type) {
		attributes[0] = type;
	}

	public final void setPosition(int x, int y) {
		attributes[7] = x;
		attributes[8] = y;
	}

	public final void setDirection(int direction) {
		attributes[9] = direction;
	}

	public final void refresh() {
		// For example, x 100, y 50 and a 16 × 24 size give left 92, top 26, right 108 and bottom
		// 50.
		bounds.left = attributes[7] - width / 2;
		bounds.top = attributes[8] - height;
		bounds.right = bounds.left + width;
		bounds.bottom = attributes[8];
	}
}
