package com.fennorix.engine.addin.scene;

import com.fennorix.engine.addin.data.DataItem;
import com.fennorix.engine.addin.data.Variable;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.storage.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Saves and loads archives as the RecordStore's records "{recordId}{suffix}". A ".ssv" record holds the
 * super system variates (scope 3 variables) as ints; any other holds short scene id, short x,
 * short y, byte direction of the player, then the other variables as ints.
 */
public final class Archiver {
	/** The scene and the player's place, as the last loaded game archive gave them. */
	public short sceneId, x, y;
	public byte direction;

	public boolean save(int recordId, String suffix) {
		try {
			GameEngine engine = TextResources.getInstance();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			boolean ssv = ".ssv".equals(suffix);
			if (!ssv) {
				Actor p = Scene.getPlayer();
				out.writeShort(engine.getCurSceneId());
				out.writeShort(p.attributes[7]);
				out.writeShort(p.attributes[8]);
				out.writeByte(p.attributes[9]);
			}
			DataItem[] items = engine.getGameDataAddin().getVariables();
			for (int i = 0; i < items.length; i++) {
				Variable v = (Variable) items[i];
				if ((v.getScope() == 3) == ssv) {
					out.writeInt(v.getValue());
				}
			}
			RecordStore.open(suffix);
			RecordStore.writeRecord(recordId, bytes.toByteArray(), bytes.size());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Gives false when there is no such archive.
	 */
	public boolean load(int recordId, String suffix) {
		try {
			GameEngine engine = TextResources.getInstance();
			RecordStore.open(suffix);
			byte[] data = RecordStore.readRecord(recordId);
			if (data == null) {
				return false;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			boolean ssv = ".ssv".equals(suffix);
			if (!ssv) {
				sceneId = in.readShort();
				x = in.readShort();
				y = in.readShort();
				direction = in.readByte();
			}
			DataItem[] items = engine.getGameDataAddin().getVariables();
			for (int i = 0; i < items.length; i++) {
				Variable v = (Variable) items[i];
				if ((v.getScope() == 3) == ssv) {
					v.setValue(in.readInt());
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
