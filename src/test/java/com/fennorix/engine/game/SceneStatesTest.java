/*
 * Exercises the engine's load paths, saved archives, actor lookup and per-state behavior inside a
 * GameActivity started by Robolectric. start() launches the activity, waits for the player to
 * reach the current scene, and drains the main looper. It then installs a GameLoadHandler that
 * appends each callback to heard. load() clears heard, runs a load request and polls until "end"
 * arrives, idling the main looper between polls so that work posted to the main thread runs. The
 * other helpers set and read the scope variables and check the player's position and direction
 * through its attribute slots.
 */
package com.fennorix.engine.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.fennorix.base.math.shapes.Rectangle;
import com.fennorix.engine.addin.data.DataItem;
import com.fennorix.engine.addin.data.Variable;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.scene.actor.Actor;
import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.addin.ui.ListBox;
import com.fennorix.engine.conditions.ConditionChecker;
import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.engine.load.GameLoadHandler;
import com.fennorix.engine.ui.control.BoundControl;
import com.fennorix.engine.ui.control.ControlFactory;
import com.fennorix.platform.graphics.Graphics;
import com.game.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneStatesTest {
	/**
	 * Holds load handler callbacks in the order they arrive; formStatesShowTheirForms also appends
	 * form show events here.
	 */
	private final ArrayList<String> heard = new ArrayList<>();
	private GameEngine engine;
	/**
	 * Taken once when the test object is built, so every assertion compares against that same
	 * actor object.
	 */
	private final Actor player = Scene.getPlayer();

	@Before
	public void start() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();
		engine = TextResources.getInstance();
		// the main script loads scene 0 on a thread
		for (int i = 0; i < 500 && player.getScene() != engine.getSceneAddin().getCurrentScene(); i++) {
			// Polls up to 500 times at 10 ms, about five seconds, then carries on silently; a
			// failed wait shows up later as failing assertions.
			Thread.sleep(10);
		}
		Thread.sleep(100);
		idle();
		// Installed after startup, so callbacks from the initial scene load are never recorded.
		engine.gameLoadHandler = new GameLoadHandler() {
			public void onLoadStart() {
				heard.add("start");
			}

			public void onLoadProgress(int percent) {
				heard.add("progress " + percent);
			}

			public void onLoadEnd() {
				heard.add("end");
			}

			public void destroy() {
			}
		};
	}

	private void idle() {
		// Runs the tasks queued on Robolectric's main looper, so work a load posts to the main
		// thread gets executed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void load(Runnable task) throws Exception {
		// Cleared first so the wait below ends only on this load's "end", not a stale one.
		heard.clear();
		task.run();
		// Gives up after 500 polls and returns normally; the caller's assertions then report the
		// failure.
		for (int i = 0; i < 500 && !heard.contains("end"); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	private Variable var(int scope) {
		// The index is the scope number, 0 to 3 in these tests; the cast assumes each entry is a
		// Variable.
		return (Variable) engine.getGameDataAddin().getVariables()[scope];
	}

	private void setVars(int value) {
		// Setting every scope to one value lets a test see afterwards which scopes a load reset to
		// 0.
		DataItem[] items = engine.getGameDataAddin().getVariables();
		for (int i = 0; i < items.length; i++) {
			((Variable) items[i]).setValue(value);
		}
	}

	private void assertVars(int... values) {
		// Checks only as many scopes as values are given, and the message names the scope that
		// failed.
		for (int i = 0; i < values.length; i++) {
			assertEquals("scope " + i, values[i], var(i).getValue());
		}
	}

	private void assertPlayer(int x, int y, int direction) {
		// Slots 7, 8 and 9 of the player's attributes hold x, y and direction, in the order the
		// parameters give them.
		assertEquals(x, player.attributes[7]);
		assertEquals(y, player.attributes[8]);
		assertEquals(direction, player.attributes[9]);
	}

	private Rectangle sceneBounds() {
		return engine.getSceneAddin().getCurrentScene().getSprite().getBounds();
	}

	private void assertBounds(Rectangle r, int left, int top, int right, int bottom) {
		assertEquals(Arrays.asList(left, top, right, bottom), Arrays.asList(r.left, r.top, r.right, r.bottom));
	}

	private void standAt(int x, int y) {
		// Moves the player and refreshes it before scene updates and condition checks read where
		// it stands.
		player.setPosition(x, y);
		player.refresh();
	}

	/**
	 * With every scope set to 5, newGameLoad(0, 1) reports start, progress 50, progress 100 and
	 * end in order. Scopes 1 and 2 come back as 0 while 0 and 3 keep 5, and the player is placed
	 * at 600,240 facing 1 with load type 0.
	 */
	@Test
	public void newGameLoadPlacesPlayerResetsScopesAndCallsHandlers() throws Exception {
		setVars(5);
		load(() -> engine.newGameLoad(0, 1));
		assertEquals(Arrays.asList("start", "progress 50", "progress 100", "end"), heard);
		assertEquals(0, engine.getCurSceneId());
		assertEquals(480, engine.getSceneAddin().getCurrentScene().getCamera().width);
		assertEquals(800, engine.getSceneAddin().getCurrentScene().getCamera().height);
		assertVars(5, 0, 0, 5);
		assertPlayer(600, 240, 1);
		assertTrue(engine.isSceneState());
		assertEquals(0, engine.getGameLoadType());
	}

	/**
	 * Unlike a new game, scope 1 keeps its 5, giving 5,5,0,5, and the player goes to the given
	 * 100,120 with direction 3; the load type is 2.
	 */
	@Test
	public void switchGameLoadKeepsScopeOneAndPlacesPlayer() throws Exception {
		setVars(5);
		load(() -> engine.switchGameLoad(0, (short) 100, (short) 120, (byte) 3));
		assertTrue(heard.contains("end"));
		assertVars(5, 5, 0, 5);
		assertPlayer(100, 120, 3);
		assertEquals(2, engine.getGameLoadType());
	}

	/**
	 * switchSceneLoad fires no callback by itself, even after 100 ms. The load runs only once
	 * ControlFactory paints, which also brings up its loading dialog.
	 */
	@Test
	public void switchSceneLoadWaitsForItsDialog() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bitmap));
		engine.switchSceneLoad(0, (short) 50, (short) 60, (byte) 2, 0);
		Thread.sleep(100);
		assertTrue(heard.isEmpty());
		load(() -> ControlFactory.getInstance().paint(g));
		assertTrue(heard.contains("end"));
		assertPlayer(50, 60, 2);
		// the loading dialog covers the scene until it gives way to the game form
		assertFalse(bitmap.getPixel(400, 5) == 0xff205020);
		ControlFactory.getInstance().paint(g);
		assertEquals(0xff205020, bitmap.getPixel(400, 5));
	}

	/**
	 * Record 3 is saved with all scopes at 9. The scopes are then set to 1 and the player is
	 * moved. continueGameLoad restores 100,120,3, sets scopes 0 and 1 back to 9, resets scope 2 to
	 * 0 and leaves scope 3 at 1, with load type 1. Delete returns true once, then false.
	 */
	@Test
	public void gameArchiveSavesContinuesAndDeletes() throws Exception {
		engine.setGameArchiveRecordID((short) 3);
		assertFalse(engine.gameArchiveExist(3));
		load(() -> engine.switchGameLoad(0, (short) 100, (short) 120, (byte) 3));
		setVars(9);
		engine.saveGameArchive();
		assertTrue(engine.gameArchiveExist(3));
		setVars(1);
		standAt(1, 1);
		load(() -> engine.continueGameLoad());
		assertPlayer(100, 120, 3);
		assertVars(9, 9, 0, 1);
		assertEquals(1, engine.getGameLoadType());
		assertTrue(engine.deleteGameArchive(3));
		assertFalse(engine.gameArchiveExist(3));
		assertFalse(engine.deleteGameArchive(3));
	}

	/**
	 * Scope 3 is saved under record 0. Selecting record 2 loads 0, selecting record 0 loads 4
	 * again, and once record 0 is deleted (a second delete returns false) selecting it yields 0.
	 */
	@Test
	public void superSystemVariatesComeBackByRecord() {
		var(3).setValue(4);
		engine.saveSuperSystemVariates();
		engine.setSuperSystemVariatesRecordID((short) 2);
		assertEquals(0, var(3).getValue());
		engine.setSuperSystemVariatesRecordID((short) 0);
		assertEquals(4, var(3).getValue());
		assertTrue(engine.deleteSuperSystemVariate(0));
		assertFalse(engine.deleteSuperSystemVariate(0));
		engine.setSuperSystemVariatesRecordID((short) 0);
		assertEquals(0, var(3).getValue());
	}

	@Test
	public void actorsWithAndWithoutScene() {
		// In the scene loaded at start, getActorCount(1) is 2 and getActorCount(0) is 1; actor 2
		// is the player itself, and scene actor 2 stands at x 320.
		assertEquals(2, engine.getActorCount(1));
		assertEquals(1, engine.getActorCount(0));
		assertSame(player, engine.getActor(2));
		assertEquals(320, engine.getSceneActor(2).attributes[7]);
		// After gameDispose the lookups give null, and both the count and the scene ID fall back
		// to -1.
		engine.gameDispose();
		assertNull(engine.getActor(0));
		assertNull(engine.getSceneActor(2));
		assertEquals(-1, engine.getActorCount(1));
		assertEquals(-1, engine.getCurSceneId());
	}

	@Test
	public void sceneStateRunsEventsFromDataOthersKeepTheSceneStill() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bitmap));
		standAt(160, 240);
		// States 1, 4, 5, 7 and 8 each get one update with the player at 160,240, and none of them
		// changes the scene bounds from 0,0,640,800.
		for (int state : new int[] { 1, 4, 5, 7, 8 }) {
			engine.switchState(state);
			engine.getGameState(state).update();
		}
		assertBounds(sceneBounds(), 0, 0, 640, 800);
		engine.switchState(0);
		engine.getGameState(0).update();
		// actor 1's event: an OffsetAction of 8 on each side
		assertBounds(sceneBounds(), -8, -8, 648, 808);
		engine.getGameState(0).paint(g);
		assertEquals(0xff205020, bitmap.getPixel(400, 5));
		// actor 2's event runs in state 6: a GroupAction whose sub action moves the right side by 16
		standAt(320, 240);
		// Standing at 320,240 makes state 0 hand over to state 6, which passes to state 2. The
		// first update there moves the right edge from 648 to 664, and the second returns to state
		// 0.
		engine.getGameState(0).update();
		assertEquals(6, engine.currentState);
		engine.getGameState(6).update();
		assertEquals(2, engine.currentState);
		engine.getGameState(2).update();
		assertBounds(sceneBounds(), -8, -8, 664, 808);
		engine.getGameState(2).update();
		assertEquals(0, engine.currentState);
		// the script moves the player in state 4 and the camera follows
		standAt(600, 400);
		engine.switchState(4);
		engine.getGameState(4).update();
		// 664 minus the 480-wide view is 184, so the camera stops at the scene's right edge
		// instead of centring on x 600, which would give 360.
		assertEquals(664 - 480, engine.getSceneAddin().getCurrentScene().getCamera().x);
	}

	@Test
	public void transitionFadesInThenRunsTheScene() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		engine.switchState(3);
		engine.getGameState(3).paint(new Graphics(new Canvas(bitmap)));
		assertTrue((bitmap.getPixel(400, 5) & 0xff00) < 0x0800);
		engine.getGameState(3).update();
		assertEquals(3, engine.currentState);
		Thread.sleep(1010);
		engine.getGameState(3).update();
		assertEquals(0, engine.currentState);
	}

	@Test
	public void conditionCheckerFlags() {
		// ValueDecoder is initialized before checking, since condition 1 depends on the key state
		// it tracks.
		ValueDecoder.init();
		ConditionChecker checker = new ConditionChecker();
		Actor actor = engine.getSceneActor(1);
		standAt(40, 240);
		// For scene actor 1 with the player at 40,240, only conditions 4 and 5 hold; at 160,240,
		// condition 0 holds and 5 no longer does.
		assertEquals(Arrays.asList(false, false, false, true, true), Arrays.asList(checker.check(0, actor),
				checker.check(1, actor), checker.check(2, actor), checker.check(4, actor), checker.check(5, actor)));
		standAt(160, 240);
		assertTrue(checker.check(0, actor));
		assertFalse(checker.check(1, actor));
		assertFalse(checker.check(5, actor));
		// Condition 1 turns true only after key 65536 is pressed and a tick has run; condition 0
		// fails when checked against the player instead of actor 1.
		ValueDecoder.onKeyPressed(65536);
		ValueDecoder.tick();
		assertTrue(checker.check(1, actor));
		assertFalse(checker.check(0, player));
	}

	@Test
	public void formStatesShowTheirForms() {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bitmap));
		Form dialog = new Form(10, 10);
		Form choices = new Form(10, 10);
		dialog.setShowHandler((sender, event) -> heard.add("dialog"));
		choices.setShowHandler((sender, event) -> heard.add("choices"));
		engine.setInteractiveDialogForm(dialog, null, null);
		// Switching to 10 and then 9, followed by a single paint, fires the dialog's show handler
		// and then the choices', in that order.
		engine.switchState(10);
		engine.setNoInteractiveDialogForm(0, choices, null, null, null, new ListBox());
		engine.switchState(9);
		ControlFactory.getInstance().paint(g);
		assertEquals(Arrays.asList("dialog", "choices"), heard);
		ListBox goods = new ListBox();
		ListBox details = new ListBox();
		for (int i = 0; i < 3; i++) {
			goods.addControl(new BoundControl(10, 20));
		}
		// With three goods and the arguments 2 and 1, state 11 shows both lists, places item 1 at
		// left 10 and hides item 2; returning to state 0 hides both lists.
		engine.setShoppingForm(goods, details, 2, 1);
		engine.switchState(11);
		assertTrue(goods.isVisible() && details.isVisible());
		assertEquals(10, goods.getControl(1).getLeft());
		assertFalse(goods.getControl(2).isVisible());
		engine.switchState(0);
		assertFalse(goods.isVisible() || details.isVisible());
	}
}
