package com.fennorix.engine.world.motion;

import com.fennorix.engine.addin.Addin;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;

/**
 * Addin 8, the motion paths of data/motion.bin (big-endian): a short group count; per group a short
 * path count; per path a short offset count and that many x, y short pairs.
 */
public final class AnimationLibrary extends Addin {
	private Animation[][] groups;

	@Override
	public final void initialize() {
		try {
			DataInputStream dis = new DataInputStream(ResourceLoader.openResource("data/motion.bin"));
			groups = new Animation[dis.readShort()][];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = new Animation[dis.readShort()];
				for (int j = 0; j < groups[i].length; j++) {
					groups[i][j] = new Animation();
					groups[i][j].read(dis);
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final Animation[] getAnimations(short group) {
		return groups[group];
	}

	@Override
	public final void destroy() {
		groups = null;
	}

	@Override
	public final void onResult(Object result) {
	}
}
