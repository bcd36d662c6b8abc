/*
 * Runs the game activity under Robolectric and exercises its engine. Tests cover addin and state
 * slots, script bindings and callbacks, frame pacing, state switching, pointer and key input,
 * charging, and hand-offs to Android. Each test starts a fresh activity, waits for the first scene
 * and binds a list as probe so scripts can report values. Assertions compare that list or engine
 * fields.
 */
package com.fennorix.engine.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennorix.app.addin.notification.NotificationService;
import com.fennorix.engine.addin.scene.Scene;
import com.fennorix.engine.addin.script.ScriptAddin;
import com.fennorix.engine.addin.text.TextAddin;
import com.fennorix.engine.addin.ui.Form;
import com.fennorix.engine.config.DebugConfig;
import com.fennorix.engine.input.ValueDecoder;
import com.fennorix.engine.statistics.Statistics;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.ui.PaintContext;
import com.fennorix.ui.Touch;
import com.game.GameActivity;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameEngineTest {
	private final ArrayList<Object> calls = new ArrayList<>();
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameEngine engine;

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// The engine comes from a static instance, which closingTheGameDestroysItsEngine expects
		// to change after destroy.
		engine = TextResources.getInstance();
		// the main script loads scene 0 on a thread; it is done once the player stands in it
		for (int i = 0; i < 500 && Scene.getPlayer().getScene() != engine.getSceneAddin().getCurrentScene(); i++) {
			// At most 500 naps of 10 ms, about 5 seconds, after which setup goes on regardless.
			Thread.sleep(10);
		}
		engine.getScriptAddin().bind("probe", calls);
	}

	private void script(String source) throws Exception {
		engine.getScriptAddin().run(new StringReader(source), "test");
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Passes only if getAddin on the old engine throws NullPointerException once destroy has
	 * replaced the static instance.
	 */
	@Test(expected = NullPointerException.class)
	public void closingTheGameDestroysItsEngine() {
		controller.pause().stop().destroy();
		assertTrue(TextResources.getInstance() != engine);
		engine.getAddin(0);
	}

	@Test
	public void startMakesAddinsStatesAndRunsFrames() {
		// Addin slots 0, 10 and 11 are filled while 1 and 9 are empty, and game state 11 is the
		// shopping state.
		assertTrue(engine.getAddin(0) instanceof TextAddin);
		assertNull(engine.getAddin(1));
		assertNull(engine.getAddin(9));
		assertTrue(engine.getAddin(10) instanceof ScriptAddin);
		assertTrue(engine.getAddin(11) instanceof Statistics);
		assertTrue(engine.getGameState(11) instanceof ShoppingState);
		assertEquals(0, engine.getCurSceneId());
		assertTrue(engine.isSceneState());
		// Advancing the main looper clock by 100 ms runs frames, so a frame rate above 0 has been
		// measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(Application.getFps() > 0);
		// each frame shown tells the scene on screen
		assertEquals("scene 0", ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getContentDescription());
	}

	@Test
	public void scriptCallsEngineAndGetsResults() throws Exception {
		script("probe.add(hs_main.getVersion()); probe.add(hs_main.getText(1)); probe.add(hs_main.getVirtualWidth());");
		assertEquals(engine.getVersion(), calls.get(0));
		assertEquals("Start", calls.get(1));
		assertEquals(480, ((Number) calls.get(2)).intValue());
	}

	@Test
	public void callbacksByNameCallScriptFunctions() throws Exception {
		// 'went' is the middle one of the three load handlers, and the test expects
		// onLoadProgress(50) to reach it as went 50.
		script("function closed(r) { probe.add('closed ' + r); } function typed(t) { probe.add('typed ' + t); }"
				+ " function updated(a, t, v) { probe.add('updated ' + t + ' ' + v); }"
				+ " function sent(c, t) { probe.add('sent ' + c + ' ' + t); } function went(p) { probe.add('went ' + p); }"
				+ " hs_main.setJsNotifyUpdateUIEventHandler('updated'); hs_main.setJsGameLoadEventHandler('loadStart', 'went', 'loadEnd');");
		engine.showMessageBox("Title", "Hello", "closed");
		click((AlertDialog) ShadowDialog.getLatestDialog());
		engine.showInputDialog("Name", "Ann", "typed");
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(input).getView()).setText("Bob");
		click(input);
		engine.notifyUpdateUI(Scene.getPlayer(), (byte) 1, 3);
		engine.handlerCache.getCallback("sent").onResponse(1, "ok");
		engine.gameLoadHandler.onLoadProgress(50);
		assertEquals("[closed 0, typed Bob, updated 1 3, sent 1 ok, went 50]", calls.toString());
	}

	@Test
	public void framesArePacedBySetFpsAndShowTheRateInDebug() {
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(frame));
		// At 10 frames a second each frame takes 100 ms, so the second render must wait; the check
		// of 90 allows 10 ms of slack.
		engine.setFps(10);
		engine.renderFrame(g);
		long start = System.currentTimeMillis();
		DebugConfig.showFps = true;
		engine.renderFrame(g);
		DebugConfig.showFps = false;
		// showFps is static, so it is switched off again, and the rate goes back to 60.
		engine.setFps(60);
		assertTrue(System.currentTimeMillis() - start >= 90);
		int red = 0;
		// Counts pure red pixels in an 80 by 24 band at the top, 1920 pixels in all; any one
		// proves the rate was drawn.
		for (int x = 200; x < 280; x++) {
			for (int y = 0; y < 24; y++) {
				red += frame.getPixel(x, y) == 0xffff0000 ? 1 : 0;
			}
		}
		assertTrue(red > 0);
	}

	@Test
	public void suspendKeepsTheStateToReturnTo() {
		engine.switchState(3);
		engine.enterSuspendState();
		// The second suspend must not overwrite lastState with the suspend state, so 3 is still
		// remembered while currentState is 1.
		engine.enterSuspendState();
		assertEquals(3, engine.lastState);
		assertFalse(engine.isSceneState());
		assertEquals(1, engine.currentState);
	}

	@Test
	public void pausedPaintsWithoutUpdateAndPaintFollowsSwitches() {
		PaintContext context = new PaintContext();
		context.setGraphics(new Graphics(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))));
		engine.switchState(2);
		// While paused, gamePaint paints without updating, so state 2 stays.
		engine.gamePause();
		engine.gamePaint(engine.getGameForm(), context);
		assertEquals(2, engine.currentState);
		engine.gameResume();
		// state 2 with no sub actions switches to 0 in its update
		engine.gamePaint(engine.getGameForm(), context);
		assertTrue(engine.isSceneState());
	}

	@Test
	public void pointerIsScaledToVirtualAndNeedsADeviceSize() {
		Form form = new Form(480, 800);
		form.addMouseDownListener((sender, event) -> calls.add(((Touch) event).getX() + "," + ((Touch) event).getY()));
		form.showDialog();
		// A 960 by 1600 device against the 480 by 800 virtual screen halves coordinates, so a
		// press at 200,400 reaches the form as 100,200.
		engine.setDeviceSize(960, 1600);
		engine.pressUi(200, 400, 0);
		engine.releaseUi(200, 400, 0);
		// With a device width of 0 the press is dropped, so calls holds just the first touch.
		engine.setDeviceSize(0, 1600);
		engine.pressUi(200, 400, 0);
		assertEquals("[100,200]", calls.toString());
		engine.forwardPointerDragFloat(5, 5, 1.0F);
		assertTrue(activity.getFrameHelper().isActive());
		engine.gamePause();
		assertFalse(activity.getFrameHelper().isActive());
	}

	@Test
	public void keysReachTheDecoderForOneFrameAtLeast() {
		// Press and release both happen before the first tick, yet the flag survives that tick and
		// is gone after the second. A tap shorter than a frame is therefore still seen once.
		engine.keyPressed(65536);
		engine.keyReleased(65536);
		ValueDecoder.tick();
		assertTrue(ValueDecoder.isFlagSet(65536));
		ValueDecoder.tick();
		assertFalse(ValueDecoder.isFlagSet(65536));
	}

	@Test
	public void chargeGoesToTheSmsAddinAndBackToTheScript() throws Exception {
		script("function charged(r, code, extra) { probe.add(r + ' ' + code + ' ' + extra); }"
				+ " hs_main.setJsChargeCallback('charged');"
				+ " hs_main.doCharge('gold', 'Gold', 'Some gold', 5, 'x');"
				+ " hs_main.doCharge('gold', 'Gold', 'Some gold', 6, 'y', true);");
		// The second charge, passed true, answers 0 at once; the first answers 1 only after this
		// idle, so it is listed second.
		idle();
		assertEquals("[0 6 y, 1 5 x]", calls.toString());
	}

	@Test
	public void startAnswerGivesTheIpLocation() {
		// The text between the ipAddress markers splits on # into A, B and C; these flags pick the
		// first and third, giving AC, and a null parse clears it.
		new StartStatisticsCallback(engine).onResponse(1, "{ipAddressA#B#CipAddress}");
		assertEquals("AC", engine.getIpLocation(true, false, true));
		engine.parseIpLocation(null);
		assertNull(engine.getIpLocation(true, true, true));
	}

	@Test
	public void angleIsKeptInRadiansAndDegrees() {
		// 1.5708 radians times 180 over pi is about 90.0002, read back as 90 degrees; -1 is stored
		// unconverted, so both readings give -1.
		engine.setAngle(1.5708);
		assertEquals(90, engine.getAngleDegrees());
		engine.setAngle(-1);
		assertEquals(-1, engine.getAngleDegrees());
		assertEquals(-1.0, engine.getAngleRadians(), 0);
	}

	@Test
	public void applicationServicesHandOnToAndroid() throws Exception {
		// show, share and push each go through Android intents, which Robolectric records rather
		// than carries out.
		engine.show("http://127.0.0.1/board");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		engine.share();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(engine.soundEnableOnEntry());
		assertTrue(engine.push());
		assertEquals(NotificationService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void storedIdsAreOneBased() {
		// The byte is read unsigned, minus one: 0 gives -1, and (byte) 255, which is -1 signed,
		// gives 254.
		assertEquals(-1, ValueDecoder.decode((byte) 0));
		assertEquals(254, ValueDecoder.decode((byte) 255));
	}

	@Test
	public void exitAsksFirstAndClosesOnYes() {
		engine.exitGameMessageBox();
		// The exit dialog must be confirmed before the activity finishes.
		assertFalse(activity.isFinishing());
		click((AlertDialog) ShadowDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}
}
