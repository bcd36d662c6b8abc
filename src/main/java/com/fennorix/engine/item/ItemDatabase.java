package com.fennorix.engine.item;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.world.sprite.RenderContext;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;

/**
 * Addin 3, the item data. data/items.bin (big-endian): a short count, then per entry a kind byte
 * (0 IndexRef, 1 ItemGroup, 2 LinkedEntry, 3 SpriteFrame, 4 TextEntry) and the fields its readFrom
 * reads. A property row is {enabled, base, growth a level, maximum}.
 */
public final class ItemDatabase extends Addin {
	private DataEntry[] entries;
	private RenderContext renderContext;

	@Override
	public final void initialize() {
		try {
			renderContext = new RenderContext();
			DataInputStream dis = new DataInputStream(ResourceLoader.openResource("data/items.bin"));
			entries = new DataEntry[dis.readShort()];
			for (int i = 0; i < entries.length; i++) {
				byte kind = dis.readByte();
				DataEntry entry = kind == 0 ? new IndexRef() : kind == 1 ? new ItemGroup(this)
						: kind == 2 ? new LinkedEntry(this) : kind == 3 ? new SpriteFrame(this) : new TextEntry();
				entries[i] = entry.readFrom(dis);
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final DataEntry[] getEntries() {
		return entries;
	}

	public final RenderContext getRenderContext() {
		return renderContext;
	}

	public static boolean isEnabled(int[] row) {
		return row[0] != 0;
	}

	public static int evaluate(int level, int[] row) {
		return Math.min(row[1] + level * row[2], row[3]);
	}

	@Override
	public final void destroy() {
		for (int i = 0; i < entries.length; i++) {
			entries[i].release();
		}
		entries = null;
		renderContext = null;
	}

	@Override
	public final void onResult(Object result) {
	}
}
