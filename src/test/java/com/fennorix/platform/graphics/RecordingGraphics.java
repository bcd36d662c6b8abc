/*
 * A real Graphics drawn onto a 240x320 bitmap canvas that records region, clip, fill and rectangle
 * calls as strings in calls instead of drawing them. Text reaches calls through an anonymous
 * Canvas whose drawText is overridden. clipRect both records the call and passes it on to
 * Graphics, so the clip getters still report real values.
 */
package com.fennorix.platform.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A Graphics on a 240x320 canvas that notes what is drawn, for tests. */
public class RecordingGraphics extends Graphics {
	/**
	 * Public so tests can read and clear it. The anonymous canvas writes into the same list.
	 */
	public final List<String> calls;

	public RecordingGraphics() {
		this(new ArrayList<String>());
	}

	/**
	 * The list is taken as a parameter because the anonymous canvas is built inside the super
	 * call, before the field can be assigned, and has to capture the list directly.
	 */
	private RecordingGraphics(final List<String> calls) {
		super(new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Adding the paint's ascent, which is negative, turns the baseline y into the top
				// of the text.
				calls.add("text " + text + " " + (int) x + "," + (int) (y + paint.ascent()));
			}
		});
		this.calls = calls;
	}

	@Override
	public void drawRegion(Bitmap image, int srcX, int srcY, int w, int h, int x, int y, boolean flipped, float sx, float sy) {
		calls.add("region " + srcX + "," + srcY + " " + w + "x" + h + " at " + x + "," + y + (flipped ? " flipped" : ""));
	}

	@Override
	public void clipRect(int x, int y, int w, int h) {
		calls.add("clip " + x + "," + y + " " + w + "x" + h);
		// Passed on to Graphics so that clip state and the clip getters stay accurate.
		super.clipRect(x, y, w, h);
	}

	@Override
	public void fillRect(int x, int y, int w, int h) {
		calls.add("fill " + x + "," + y + " " + w + "x" + h);
	}

	@Override
	public void drawRect(int x, int y, int w, int h) {
		calls.add("rect " + x + "," + y + " " + w + "x" + h);
	}
}
