/*
 * Tests text anchoring and outline drawing, and the clip stack with save and restore, on a
 * RecordingGraphics.
 */
package com.fennorix.platform.graphics;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	@Test
	public void anchorsAndOutlinePlaceText() {
		RecordingGraphics g = new RecordingGraphics();
		int w = g.getFont().stringWidth("abcd");
		int h = g.getFont().getHeight();
		g.translate(10, 20);
		g.drawString("abcd", 100, 50, 1 | 2);
		g.drawString("abcd", 100, 50, 8 | 32);
		g.drawString("abcd", 100, 50, 20, 0, -1);
		// After translate(10,20) the anchor point is 110,70. Anchor 1|2 centres the text on it,
		// 8|32 ends the text at its right and bottom edges, and 20 puts the top-left corner on it.
		// The outlined call draws four copies offset by one pixel, then the text itself.
		assertEquals("[text abcd " + (110 - w / 2) + "," + (70 - h / 2) + ", text abcd " + (110 - w) + "," + (70 - h)
				+ ", text abcd 109,70, text abcd 111,70, text abcd 110,69, text abcd 110,71, text abcd 110,70]",
				g.calls.toString());
	}

	@Test
	public void clipsNestAndRestore() {
		Graphics g = new RecordingGraphics();
		g.translate(10, 20);
		g.pushClip(5, 5, 30, 30);
		g.save();
		g.translate(20, 20);
		g.pushClip(0, 0, 30, 30);
		assertEquals(0, g.getClipX());
		// In canvas space the outer clip is 15,25 to 45,55 and the inner one is 30,40 to 60,70.
		// Their overlap starts at the current origin (local x 0) and is 15 wide.
		assertEquals(15, g.getClipWidth());
		g.popClip();
		// Popping restores the outer clip, whose canvas x of 15 is -15 relative to the origin at
		// 30.
		assertEquals(-15, g.getClipX());
		g.restore();
		assertEquals(10, g.getTranslateX());
		assertEquals(5, g.getClipY());
		assertEquals(30, g.getClipHeight());
		g.popClip();
		// Popping the last clip restores the whole 240x320 canvas, seen from the origin at 10,20.
		assertEquals(-10, g.getClipX());
		assertEquals(320, g.getClipHeight());
	}
}
