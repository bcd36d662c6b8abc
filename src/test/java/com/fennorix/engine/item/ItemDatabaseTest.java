/*
 * Checks ItemDatabase as read from the game data: the kinds of entries it holds, item creation
 * from an ItemGroup, instance serialization, link resolution, and SpriteFrame drawing captured by
 * RecordingGraphics. Each test gets a freshly initialized database from load().
 */
package com.fennorix.engine.item;

import static org.junit.Assert.*;

import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.world.sprite.Painter;
import com.fennorix.platform.graphics.RecordingGraphics;
import com.fennorix.platform.storage.ResourceLoader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemDatabaseTest {
	/**
	 * Entries as indexed in the game data; the tests rely on 3 and 4 being SpriteFrames, 5 and 6
	 * LinkedEntries, and 7 an ItemGroup.
	 */
	private DataEntry[] entries;

	@Before
	public void load() {
		// Initialized first so the database can read its resources through the application.
		ResourceLoader.init(RuntimeEnvironment.getApplication());
		ItemDatabase database = new ItemDatabase();
		database.initialize();
		entries = database.getEntries();
	}

	@Test
	public void readsEntries() {
		assertEquals(8, entries.length);
		assertEquals(1, ((IndexRef) entries[0]).getIndex());
		assertTrue(entries[2] instanceof TextEntry);
		SpriteFrame frame = (SpriteFrame) entries[3];
		assertSame(frame.getSheetSet().getSpriteSheets()[0], frame.getFrameSheet());
		// Entry 4 has no frame: its index is -1 and its sheet is null.
		assertEquals(-1, ((SpriteFrame) entries[4]).getFrameIndex());
		assertNull(((SpriteFrame) entries[4]).getFrameSheet());
		ItemGroup group = (ItemGroup) entries[7];
		assertEquals(1, group.getId());
		assertEquals(2, group.getType());
		assertEquals(1, group.getRank());
	}

	@Test
	public void createGivesComputedPropertiesAndAddRejectsRepeat() {
		ItemGroup group = (ItemGroup) entries[7];
		ItemInstance instance = group.create();
		// rows {1,10,2,50} and {1,100,10,500} at level 0; the row {0,7,7,7} is off
		assertEquals(10, instance.getPropertyDatas()[0]);
		assertEquals(100, instance.getPropertyDatas()[1]);
		assertEquals(0, instance.getPropertyDatas()[2]);
		// A fresh instance starts with custom value 9 in slot 1.
		assertEquals(9, instance.getCustomData(1));
		// The instance gets its own property array rather than sharing the group's.
		assertNotSame(group.getPropertyDatas(), instance.getPropertyDatas());
		// Adding the same instance a second time returns false, while a second newly created
		// instance is accepted.
		assertTrue(group.addInstance(instance));
		assertFalse(group.addInstance(instance));
		assertTrue(group.addInstance(group.create()));
		// At value 30 the row gives 50, its last number, while at level 0 the same row gives 10.
		assertEquals(50, ItemDatabase.evaluate(30, new int[] { 1, 10, 2, 50 }));
	}

	@Test
	public void instanceRoundTrips() throws Exception {
		ItemGroup group = (ItemGroup) entries[7];
		ItemInstance instance = group.create();
		instance.setCustomData(0, 42);
		instance.getPropertyDatas()[18] = -5;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		instance.writeTo(new DataOutputStream(bytes));
		ItemInstance back = new ItemInstance(group, true);
		back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(instance.getLevel(), back.getLevel());
		assertEquals(42, back.getCustomData(0));
		assertEquals(9, back.getCustomData(1));
		assertTrue(Arrays.equals(instance.getPropertyDatas(), back.getPropertyDatas()));
	}

	@Test
	public void linkedEntryTarget() {
		// Entry 5 resolves to the very object at entry 3; entry 6 has no target.
		assertSame(entries[3], ((LinkedEntry) entries[5]).getTarget());
		assertNull(((LinkedEntry) entries[6]).getTarget());
	}

	@Test
	public void spriteFrameDrawsItsImages() {
		SpriteFrame frame = (SpriteFrame) entries[3];
		RecordingGraphics g = new RecordingGraphics();
		g.translate(10, 0);
		Painter painter = new Painter(frame.getSheetSet());
		// With the origin moved 10 right, each 32x32 region lands at 34,34, that is 50 minus 16.
		// The pressed and disabled draws each set a clip at 44,34 first, 16 and 24 wide.
		frame.drawNormal(g, painter, 50, 50);
		frame.drawPressed(g, painter, 50, 50, 1, 2);
		frame.drawDisabled(g, painter, 50, 50, 3, 4);
		assertEquals("[region 0,0 32x32 at 34,34, clip 44,34 16x320, region 32,0 32x32 at 34,34,"
				+ " clip 44,34 24x320, region 64,0 32x32 at 34,34]", g.calls.toString());
		// Afterwards the clip is back at absolute x 0 and 240 wide, so drawing leaves no narrowed
		// clip behind.
		assertEquals(0, g.getClipX() + 10);
		assertEquals(240, g.getClipWidth());
		Actor actor = new Actor(0);
		actor.setPosition(100, 200);
		actor.gaugeValues[0] = 30;
		actor.gaugeValues[1] = 60;
		g.calls.clear();
		((SpriteFrame) entries[4]).drawAt(g, actor, 20, 10);
		// A gauge of 30 out of 60 fills 20 of the 40-pixel bar, and the outline covers the full
		// 40.
		assertEquals("[fill 60,150 20x6, rect 60,150 40x6]", g.calls.toString());
	}
}
