/*
 * Checks NumberDrawer against the digit sets described on the class, with RecordingGraphics
 * capturing every region drawn. The tests cover alignment flags, frame cycling up to isFinished(),
 * a flipped path with a trailing sprite, and a TextEntry read through the engine's item database
 * addin.
 */
package com.fennorix.engine.item;

import static org.junit.Assert.*;

import com.fennorix.engine.game.TextResources;
import com.game.GameActivity;
import com.fennorix.platform.graphics.RecordingGraphics;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Digit sets of the game data: sheet 1 (11 sprites), sheet 3 (12, the last a trailing sprite); 8x12 digits. */
@RunWith(RobolectricTestRunner.class)
public class NumberDrawerTest {
	/**
	 * Shared within a test; calls is cleared wherever only later draws matter.
	 */
	private final RecordingGraphics g = new RecordingGraphics();
	private NumberDrawer drawer;

	@Before
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup();
		drawer = new NumberDrawer();
	}

	@Test
	public void alignsDigitsAndCyclesFrames() {
		drawer.setBaseValue(-1234, (short) 1);
		drawer.setBaseValue(99, (short) 1);
		drawer.draw(g, 100, 50, 1 | 2, false, 1f, 1f);
		// Flags 1 and 2 give four 8x12 regions placed 8 apart, from x 84 to 108, all at y 44.
		assertEquals("[region 8,0 8x12 at 84,44, region 16,0 8x12 at 92,44, region 24,0 8x12 at 100,44,"
				+ " region 32,0 8x12 at 108,44]", g.calls.toString());
		g.calls.clear();
		drawer.draw(g, 100, 50, 8 | 32, true, 1f, 1f);
		// Drawing with the repeat flag set leaves the animation running until a later frame
		// finishes it.
		assertFalse(drawer.isFinished());
		drawer.draw(g, 100, 50, 0, false, 1f, 1f);
		assertEquals("region 8,0 8x12 at 68,38", g.calls.get(0));
		assertEquals("region 8,12 8x12 at 100,50", g.calls.get(4));
		drawer.draw(g, 100, 50, 0, false, 1f, 1f);
		assertTrue(drawer.isFinished());
		g.calls.clear();
		NumberDrawer wide = new NumberDrawer();
		// Ten digits on sheet 3 give 11 regions, one more than the digits, matching the trailing
		// sprite of that sheet.
		wide.setBaseValue(1234567890, (short) 3);
		wide.draw(g, 100, 50, 0, false, 1f, 1f);
		assertEquals(11, g.calls.size());
	}

	@Test
	public void flippedWithTrailingSpriteFollowsThePath() {
		drawer.setPosition(57, (short) 3, Short.MIN_VALUE, Short.MIN_VALUE);
		drawer.setAnimation((short) 0, (short) 0);
		// Flipped, the regions run right to left at x 100, 92 and 84.
		drawer.draw(g, 100, 50, 0, true, 1f, 1f);
		assertEquals("[region 88,0 8x12 at 100,46 flipped, region 56,0 8x12 at 92,46 flipped,"
				+ " region 40,0 8x12 at 84,46 flipped]", g.calls.toString());
		drawer.draw(g, 0, 0, 0, false, 1f, 1f);
		assertEquals("region 88,0 8x12 at 100,42 flipped", g.calls.get(3));
		drawer.draw(g, 0, 0, 0, false, 1f, 1f);
		drawer.draw(g, 0, 0, 0, false, 1f, 1f);
		assertFalse(drawer.isFinished());
		g.calls.clear();
		// The fifth draw after the first ends the path and draws nothing; resetOnSetEnd then
		// clears the value.
		drawer.draw(g, 0, 0, 0, false, 1f, 1f);
		assertTrue(drawer.isFinished());
		assertTrue(g.calls.isEmpty());
		drawer.resetOnSetEnd();
		assertFalse(drawer.hasValue());
	}

	@Test
	public void textEntryReadsTheTextTable() {
		// Entry 2 of addin 3 is a TextEntry whose name and description come from the text table.
		TextEntry entry = (TextEntry) ((ItemDatabase) TextResources.getInstance().getAddin(3)).getEntries()[2];
		assertEquals("Sword", entry.getName());
		assertEquals("A plain iron sword.", entry.getDescription());
	}
}
