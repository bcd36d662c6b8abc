/*
 * Activity base that builds the two addins in onCreate and forwards onStart, onPause and onDestroy
 * to them in array order, so the version updater always hears a lifecycle call before the purchase
 * addin. Addins get the activity through onInit and can use post to run work on the main thread,
 * or the toast and dialog helpers to reach the user.
 */
package com.fennorix.app.entry;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fennorix.app.addin.Addin;
import com.fennorix.app.addin.purchase.sms.SmsPurchaseAddin;
import com.fennorix.app.addin.update.VersionUpdater;
import com.fennorix.platform.entry.ResultCallback;
import com.fennorix.platform.storage.ResourceLoader;

// The app's Activity base: makes the addins and drives them from its lifecycle
public class Entry extends Activity {
	public VersionUpdater versionUpdater;
	public SmsPurchaseAddin purchaseAddin;
	private Addin[] addins;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceLoader.init(this);
		// Asks for the notification permission with request code 0; the answer is not awaited, so
		// the addins are set up whatever the user picks.
		requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
		handler = new Handler(getMainLooper());
		versionUpdater = new VersionUpdater();
		purchaseAddin = new SmsPurchaseAddin();
		addins = new Addin[] { versionUpdater, purchaseAddin };
		for (Addin addin : addins) {
			addin.onInit(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (Addin addin : addins) {
			addin.onStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (Addin addin : addins) {
			addin.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		for (Addin addin : addins) {
			addin.release();
		}
		super.onDestroy();
	}

	/**
	 * Queues the task on the main looper; the handler exists only from onCreate on, so post must
	 * not be called before then.
	 */
	public final void post(Runnable task) {
		handler.post(task);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	// The callback gets 0 for yes, 1 for no
	public void showConfirmDialog(String message, String title, final ResultCallback callback) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(0))
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(1)).show();
	}
}
