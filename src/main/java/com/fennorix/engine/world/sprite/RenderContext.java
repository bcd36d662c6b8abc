package com.fennorix.engine.world.sprite;

import android.graphics.Bitmap;
import com.fennorix.engine.addin.resource.ResourceCache;
import com.fennorix.engine.media.MediaClip;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;

/**
 * The sprite sheets and sound clips of the game data, read from data/render.bin (big-endian): a
 * short sheet count; per sheet a UTF image path and a short sprite count; per sprite a short frame
 * count; per frame the shorts x, y, width, height (its region of the image) and duration; then a
 * short clip count and a UTF path per clip. Shipped: sheet 0 the controls (sprites normal, pressed,
 * disabled, and the three as one animation), sheets 1 to 3 digit sets (2 and 3 with a trailing sprite).
 */
public final class RenderContext {
	private SpriteSheet[] spriteSheets;
	private MediaClip[] mediaClips;

	public RenderContext() {
		try {
			DataInputStream dis = new DataInputStream(ResourceLoader.openResource("data/render.bin"));
			spriteSheets = new SpriteSheet[dis.readShort()];
			for (int i = 0; i < spriteSheets.length; i++) {
				Bitmap image = ResourceCache.getImage(dis.readUTF());
				Sprite[] sprites = new Sprite[dis.readShort()];
				for (int j = 0; j < sprites.length; j++) {
					ImageSet[] frames = new ImageSet[dis.readShort()];
					for (int k = 0; k < frames.length; k++) {
						frames[k] = new ImageSet(image, dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort(),
								dis.readShort());
					}
					sprites[j] = new Sprite(frames);
				}
				spriteSheets[i] = new SpriteSheet(sprites);
			}
			mediaClips = new MediaClip[dis.readShort()];
			for (int i = 0; i < mediaClips.length; i++) {
				mediaClips[i] = new MediaClip(dis.readUTF());
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final SpriteSheet[] getSpriteSheets() {
		return spriteSheets;
	}

	public final MediaClip[] getMediaClips() {
		return mediaClips;
	}
}
