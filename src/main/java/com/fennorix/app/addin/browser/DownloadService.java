/*
 * Runs as a started service: each start command copies the "url" extra to a file in the app's
 * external files folder on a new thread. It then asks the system to open that file, and it stops
 * itself whether or not the copy worked.
 */
package com.fennorix.app.addin.browser;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

// Downloads the "url" extra into the app's storage, then opens the file
public class DownloadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		// The network copy runs off the main thread, and START_NOT_STICKY keeps a killed service
		// from being restarted for this request.
		new Thread(() -> download(url)).start();
		return START_NOT_STICKY;
	}

	void download(String url) {
		try {
			File file = new File(getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// a file uri is how the installer is handed the file
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			// The URL's extension, such as .apk, picks the type; getMimeTypeFromExtension gives
			// null for an unknown extension, and the intent then carries no type.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
	}
}
