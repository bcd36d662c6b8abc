package com.fennorix.platform.network;

public interface ResponseCallback {
	// resultCode 1 is success, with the answer's text; anything else is a failure
	void onResponse(int resultCode, String response);
}
