/*
 * Add-in that checks for a newer app version when started. onStart clears state and launches
 * VersionQueryTask, and the network callbacks fill in state and response. The host then calls
 * handleResponse, which shows a message or a download prompt and returns whether it showed
 * anything.
 */
package com.fennorix.app.addin.update;

import com.fennorix.app.addin.Addin;
import com.fennorix.app.entry.Entry;

public class VersionUpdater extends Addin
{
	/**
	 * 0 means nothing to show; VersionResultCallback sets it from the server reply.
	 */
	int state;
	String response;
	
	@Override
	public final void onStart() {
		this.state = 0;
		new Thread(new VersionQueryTask(this)).start();
	}

	@Override
	public final void onInit(Entry entry) {
		super.onInit(entry);
	}

	@Override
	public final void onEvent(Object event)
	{}

	@Override
	public final void release()
	{}

	@Override
	public final void onPause()
	{}

	// State 1 shows the response text, state 2 asks before downloading from the third '@' field
	public final boolean handleResponse()
	{
		switch (state)
		{
		case 1:
	        entry.showMessage(response);
			break;
		case 2:
			String[] info = response.split("@");
	        // For response "x@y@url", "y" and "x" go to the dialog and DownloadLauncher later
	        // downloads from "url".
	        entry.showConfirmDialog(info[1], info[0], new DownloadLauncher(this, info));
			break;
		default:
			return false;
		}
		return true;
	}
}
