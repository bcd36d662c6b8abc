/*
 * Starts the game: it builds a fixed 480x800 bitmap and its Graphics, shows a custom view, sets up
 * the engine with both the device size and the bitmap size, then runs the asset script main.js.
 * The engine paints into the bitmap through getGraphics and asks for a redraw through repaint. The
 * view then stretches the bitmap over the screen. Touches, size changes, pause, resume, back and
 * destroy are forwarded to the engine.
 */
package com.game;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.engine.config.DebugConfig;
import com.fennorix.engine.game.GameEngine;
import com.fennorix.engine.game.TextResources;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.platform.storage.ResourceLoader;

import java.io.InputStreamReader;

/**
 * The game's start: the engine paints each frame into a bitmap of the virtual size, which the
 * screen shows scaled to the device.
 */
public class GameActivity extends Application {
	private GameEngine engine;
	private Bitmap frame;
	private Graphics graphics;
	private View screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The FPS display is on only in debuggable builds.
		DebugConfig.showFps = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// This virtual frame is what the engine draws on, whatever the device size.
		frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		graphics = new Graphics(new Canvas(frame));
		screen = new Screen();
		setContentView(screen);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		engine = TextResources.getInstance();
		engine.setApplication(this);
		// Receives both the real and the virtual sizes so the engine can map between them.
		engine.initialize(metrics.widthPixels, metrics.heightPixels, frame.getWidth(), frame.getHeight());
		// The form is shown before the script runs, so the script starts with it in place.
		engine.showGameEngineForm();
		try {
			// A missing or failing script is only printed; the activity keeps running.
			engine.getScriptAddin().run(new InputStreamReader(ResourceLoader.openResource("scripts/main.js"), "UTF-8"), "main.js");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public void repaint() {
		// Labels the view with the current scene id on every repaint.
		screen.setContentDescription("scene " + engine.getCurSceneId());
		// Only schedules onDraw; the bitmap is copied to the screen later on the UI thread.
		screen.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.gamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		engine.gameResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tears down the shared engine instance after the activity's own teardown.
		TextResources.destroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not close the activity; the engine's exit dialog
		// decides.
		engine.exitGameMessageBox();
	}

	private final class Screen extends View {
		Screen() {
			super(GameActivity.this);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Keeps the engine's device size matched to the view after layout or rotation.
			engine.setDeviceSize(w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Stretches the whole virtual frame over the view, so the aspect ratio is not kept.
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The action index picks the pointer that changed, so multi-touch down and up events
			// report that finger. Coordinates stay in view pixels for the engine to map.
			int index = event.getActionIndex();
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			int id = event.getPointerId(index);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				engine.pressUi(x, y, id);
				break;
			case MotionEvent.ACTION_MOVE:
				engine.dragUi(x, y, id);
				break;
			// Up, pointer up, cancel and any other action all release.
			default:
				engine.releaseUi(x, y, id);
			}
			// Returning true keeps the following move and up events coming to this view.
			return true;
		}
	}
}
