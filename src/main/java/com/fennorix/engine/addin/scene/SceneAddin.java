package com.fennorix.engine.addin.scene;

import com.fennorix.engine.addin.Addin;
import com.fennorix.engine.addin.event.Event;
import com.fennorix.engine.addin.event.EventAddin;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.game.TextResources;
import com.fennorix.engine.load.GameLoadHandler;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads scenes from the game data and keeps the current one.
 */
public class SceneAddin extends Addin {
	private SceneDelegate delegate;
	private Scene current;
	private final Archiver archiver = new Archiver();

	@Override
	public void initialize() {
	}

	@Override
	public void destroy() {
		disposeScene();
		delegate = null;
	}

	@Override
	public void onResult(Object result) {
	}

	public final void setDelegate(SceneDelegate delegate) {
		this.delegate = delegate;
	}

	public final Archiver getArchiver() {
		return archiver;
	}

	public final int getDefaultEntrance() {
		return 0;
	}

	public final Scene getCurrentScene() {
		return current;
	}

	public final int getCurrentSceneId() {
		return current != null ? current.id : -1;
	}

	public final void disposeScene() {
		if (current != null) {
			current.dispose();
			current = null;
		}
	}

	/**
	 * Reads data/scenes/{index}.dat (big-endian, as DataInputStream reads it):
	 * int backdrop colour, short width, short height;
	 * byte entrance count, each: short x, short y, byte direction;
	 * short actor count, each: byte type, short id, short x, short y, short width, short height,
	 * int colour, byte event count, each event as EventAddin.readEvent reads it.
	 * The handler hears the start and the progress after each actor.
	 */
	public final Scene loadScene(int index, GameLoadHandler handler, float fade) {
		if (handler != null) {
			handler.onLoadStart();
		}
		disposeScene();
		EventAddin events = (EventAddin) TextResources.getInstance().getAddin(5);
		Scene scene = new Scene(index, fade);
		try {
			DataInputStream in = new DataInputStream(ResourceLoader.openResource("data/scenes/" + index + ".dat"));
			scene.sprite.color = in.readInt();
			scene.sprite.getBounds().right = in.readShort();
			scene.sprite.getBounds().bottom = in.readShort();
			scene.entrances = new short[in.readByte()][];
			for (int i = 0; i < scene.entrances.length; i++) {
				scene.entrances[i] = new short[] { in.readShort(), in.readShort(), in.readByte() };
			}
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				Actor actor = delegate.createActor(in.readByte());
				actor.attributes[1] = in.readShort();
				actor.setPosition(in.readShort(), in.readShort());
				actor.width = in.readShort();
				actor.height = in.readShort();
				actor.color = in.readInt();
				actor.events = new Event[in.readByte()];
				for (int j = 0; j < actor.events.length; j++) {
					actor.events[j] = events.readEvent(in);
				}
				scene.addActor(actor);
				if (handler != null) {
					handler.onLoadProgress((i + 1) * 100 / count);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		current = scene;
		return scene;
	}
}
