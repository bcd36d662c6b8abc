package com.fennorix.platform.entry;

import com.fennorix.platform.graphics.Graphics;

/**
 * 帧助手: counts the frames of each second for Application.getFps, and marks the pointer that the
 * engine forwards (a negative z hides it).
 */
public final class FrameHelper {
	private final Application application;
	private int frames;
	private long second;
	private int x;
	private int y;
	private float z = -1;

	FrameHelper(Application application) {
		this.application = application;
	}

	public void update() {
		frames++;
		long now = System.currentTimeMillis();
		if (now - second >= 1000) {
			Application.fps = frames;
			frames = 0;
			second = now;
		}
	}

	void point(int x, int y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean isActive() {
		return z >= 0;
	}

	public void draw() {
		Graphics g = application.getGraphics();
		g.setColor(0x80ffffff);
		g.fillRect(x - 10, y - 10, 20, 20);
	}
}
