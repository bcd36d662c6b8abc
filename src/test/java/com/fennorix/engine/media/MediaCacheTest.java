/*
 * MediaCache.prepare fills each clip's data from the game data, 108 bytes for clip 0. A second
 * call leaves the same array in place instead of loading it again.
 */
package com.fennorix.engine.media;

import static org.junit.Assert.*;

import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.platform.storage.ResourceLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {
	@Test
	public void preparesTheClipsOfTheGameData() {
		ResourceLoader.init(RuntimeEnvironment.getApplication());
		MediaClip[] clips = new RenderContext().getMediaClips();
		assertNull(clips[0].data);
		MediaCache.prepare(clips);
		byte[] data = clips[0].data;
		assertEquals(108, data.length);
		MediaCache.prepare(clips);
		assertSame(data, clips[0].data);
	}
}
