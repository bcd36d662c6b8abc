package com.fennorix.platform.entry;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.fennorix.app.addin.notification.NotificationService;
import com.fennorix.app.entry.Entry;
import com.fennorix.platform.graphics.Graphics;
import com.fennorix.platform.purchase.PurchaseListener;
import com.hsgame.gunshinki.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ads.AdService;

/**
 * 平台应用: the services the engine asks of the device.
 */
public abstract class Application extends Entry {
	static int fps;
	private static String deviceId;
	private final FrameHelper frameHelper = new FrameHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The device id (a static getDeviceId would clash with Context's since SDK 34).
	 */
	public static String getAndroidId() {
		return deviceId;
	}

	public static PlatformType getPlatformType() {
		return PlatformType.Android;
	}

	/**
	 * Frames painted in the last whole second.
	 */
	public static int getFps() {
		return fps;
	}

	/**
	 * The graphics the engine paints a frame with.
	 */
	public abstract Graphics getGraphics();

	/**
	 * Shows the frame painted last.
	 */
	public abstract void repaint();

	public String getAppName() {
		return getString(R.string.app_name);
	}

	public FrameHelper getFrameHelper() {
		return frameHelper;
	}

	/**
	 * The pointer the frame helper shows; a negative z hides it.
	 */
	public void onPointerPressed(int x, int y, float z) {
		frameHelper.point(x, y, z);
	}

	public void onPointerDragged(int x, int y, float z) {
		frameHelper.point(x, y, z);
	}

	public File getFile(String name) {
		return new File(getFilesDir(), name);
	}

	/**
	 * The file's bytes, or null when there is no such file.
	 */
	public byte[] readFile(String name) throws IOException {
		File file = getFile(name);
		return file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	public void writeFile(String name, byte[] data) throws IOException {
		Files.write(getFile(name).toPath(), data);
	}

	/**
	 * The charge id is the order code, the price the request code.
	 */
	public void charge(String chargeId, String name, String description, PurchaseListener callback, int price,
			Object extra, boolean ignoreConfig) {
		purchaseAddin.purchase(name, description, chargeId, callback, price, extra, ignoreConfig);
	}

	/**
	 * The callback gets 0 when the box is closed.
	 */
	public void showMessageBox(String message, String title, ResultCallback callback) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(0)).show();
	}

	/**
	 * The callback gets the text entered.
	 */
	public void showInputDialog(String title, String text, ResultCallback callback) {
		EditText input = new EditText(this);
		input.setText(text);
		new AlertDialog.Builder(this).setTitle(title).setView(input).setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(input.getText().toString()))
				.show();
	}

	/**
	 * A pending update is shown first; otherwise the player is asked before the game closes.
	 */
	public void showExitMessageBox() {
		if (!versionUpdater.handleResponse()) {
			showConfirmDialog(getString(R.string.exit_message), getAppName(), result -> {
				if ((Integer) result == 0) {
					finish();
				}
			});
		}
	}

	public void show(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getAppName());
		startActivity(Intent.createChooser(intent, getAppName()));
	}

	public void showAds() {
		AdService.show(this);
	}

	/**
	 * Starts the daily notification; false when the service is missing.
	 */
	public boolean push() {
		return startService(new Intent(this, NotificationService.class)) != null;
	}

	public boolean isSoundEnabled() {
		return ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
}
