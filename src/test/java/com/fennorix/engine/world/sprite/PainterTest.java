/*
 * Tests how Painter steps through and draws the frames of a sprite from sheet 0 of a
 * RenderContext. ResourceLoader.init runs before the RenderContext is built so that its sheets and
 * clips can load. Drawn regions are read back from a RecordingGraphics.
 */
package com.fennorix.engine.world.sprite;

import static org.junit.Assert.*;

import com.fennorix.platform.graphics.RecordingGraphics;
import com.fennorix.platform.storage.ResourceLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PainterTest {
	@Test
	public void drawsAdvancesAndRestarts() {
		ResourceLoader.init(RuntimeEnvironment.getApplication());
		RenderContext context = new RenderContext();
		assertEquals(1, context.getMediaClips().length);
		// sheet 0 sprite 3: three 32x32 frames, each shown for 2 extra advances
		Sprite sprite = context.getSpriteSheets()[0].getSprites()[3];
		Painter painter = new Painter(context);
		painter.setSprite(sprite, null);
		for (int i = 0; i < 8; i++) {
			// Each of the three frames lasts 3 advances (1 plus 2 extra), 9 advances per loop.
			// After 8 advances the painter is on frame 2 (advances 6 to 8), and the ninth advance
			// returns true as the loop ends.
			assertFalse(painter.advance());
		}
		assertSame(sprite.getFrames()[2], painter.getCurrentFrame(sprite));
		assertTrue(painter.advance());
		RecordingGraphics g = new RecordingGraphics();
		painter.draw(g, sprite, 50, 60, false, 1f, 1f);
		painter.restart(sprite);
		painter.draw(g, sprite, 50, 60, true, 2f, 1f);
		// The 32x32 frame is centred on 50,60, so its corner is at 34,44. With a horizontal scale
		// of 2 the corner moves to 50-32 = 18. After restart the frame drawn is the first one,
		// 0,0.
		assertEquals("[region 64,0 32x32 at 34,44, region 0,0 32x32 at 18,44 flipped]", g.calls.toString());
	}

	@Test
	public void anotherSpriteStartsFromItsFirstFrame() {
		ResourceLoader.init(RuntimeEnvironment.getApplication());
		Sprite[] sprites = new RenderContext().getSpriteSheets()[0].getSprites();
		// With no context and no sprite set, advance returns false.
		Painter painter = new Painter(null);
		assertFalse(painter.advance());
		painter.setSprite(sprites[3], null);
		for (int i = 0; i < 3; i++) {
			painter.advance();
		}
		painter.setSprite(sprites[3], null);
		// Setting the same sprite again keeps its place, so 3 advances leave it on frame 1. A
		// sprite that is not current reports its first frame.
		assertSame(sprites[3].getFrames()[1], painter.getCurrentFrame(sprites[3]));
		assertSame(sprites[0].getFrames()[0], painter.getCurrentFrame(sprites[0]));
		painter.setSprite(sprites[0], null);
		painter.setSprite(sprites[3], null);
		// Switching to another sprite and back resets the first sprite to frame 0.
		assertSame(sprites[3].getFrames()[0], painter.getCurrentFrame(sprites[3]));
	}
}
