/*
 * Acts on the answer to the update dialog: when the result's text parses to 0, it starts
 * DownloadService with the third '@' field of the response as its url, and any other number does
 * nothing.
 */
package com.fennorix.app.addin.update;

import android.content.Intent;

import com.fennorix.app.addin.browser.DownloadService;
import com.fennorix.platform.entry.ResultCallback;

final class DownloadLauncher implements ResultCallback {
	final VersionUpdater owner;
	private final String[] info;

	DownloadLauncher(VersionUpdater versionUpdater, String[] parts)
   {
     this.owner = versionUpdater;
     this.info = parts;
   }

   public final void onResult(Object result)
   {
     // A non-numeric result makes parseInt throw here; for response "a@b@c", 0 downloads from "c".
     if (Integer.parseInt(result.toString()) == 0)
     {
       Intent intent = new Intent(owner.entry, DownloadService.class);
       intent.putExtra("url", this.info[2]);
       this.owner.entry.startService(intent);
     }
   }
}
