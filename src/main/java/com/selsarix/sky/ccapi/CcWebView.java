/*
 * A WebView that forwards key presses to the loaded page as synthetic DOM keydown events.
 * onKeyDown turns Android key codes into DOM key codes, and simulateKeyEvent injects each one into
 * the page through a javascript: URL. Whether a mapped key is then consumed depends on the shared
 * flag MActivity.bnetconnect. Keys it does not map are left unhandled, except HOME, NUM and
 * KEYCODE_12, which go to the default WebView handling.
 */
package com.selsarix.sky.ccapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class CcWebView extends WebView{

	public CcWebView(Context context) {
		super(context);
	}
	
	public CcWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CcWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void simulateKeyEvent(String key, int keyCode, boolean isPress){
		// Builds a javascript: URL that creates a bubbling, cancelable keydown or keyup event with
		// which and keyCode set, then dispatches it on document.body; loadUrl runs it in the
		// current page.
		String js = "javascript:(function(){var ev=document.createEvent('HTMLEvents');ev.which=ev.keyCode="+ keyCode + ";ev.initEvent('" + (isPress ? "keydown" : "keyup") + "',true, true);document.body.dispatchEvent(ev);})()";
		
		loadUrl(js);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Map Android key codes to DOM key codes for the page
		int domKeyCode = -99;
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
			// Android digit codes are consecutive, so KEYCODE_5 gives 48 + 5 = 53, the DOM code
			// for '5'.
			domKeyCode = keyCode + 48 - KeyEvent.KEYCODE_0;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			domKeyCode = 38;
			break;
		case KeyEvent.KEYCODE_BACK:
			domKeyCode = 27;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			domKeyCode = 40;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			domKeyCode = 37;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			domKeyCode = 39;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			domKeyCode = 13;
			break;
		case KeyEvent.KEYCODE_NUMPAD_0:
		case KeyEvent.KEYCODE_NUMPAD_1:
		case KeyEvent.KEYCODE_NUMPAD_2:
		case KeyEvent.KEYCODE_NUMPAD_3:
		case KeyEvent.KEYCODE_NUMPAD_4:
		case KeyEvent.KEYCODE_NUMPAD_5:
		case KeyEvent.KEYCODE_NUMPAD_6:
		case KeyEvent.KEYCODE_NUMPAD_7:
		case KeyEvent.KEYCODE_NUMPAD_8:
		case KeyEvent.KEYCODE_NUMPAD_9:
			// Same offset trick as the top-row digits: NUMPAD_3 gives 96 + 3 = 99.
			domKeyCode = keyCode + 96 - KeyEvent.KEYCODE_NUMPAD_0;
			break;
		case KeyEvent.KEYCODE_DEL:
			domKeyCode = 8;
			break;
		case KeyEvent.KEYCODE_HOME:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_NUM:
		case KeyEvent.KEYCODE_12:
			return super.onKeyDown(keyCode, event);
		}
		
		if (domKeyCode != -99) {
			simulateKeyEvent("", domKeyCode, true);
			// When the flag is set the key is consumed here; otherwise it also gets the default
			// WebView handling.
			if (MActivity.bnetconnect)
				return true;

			return super.onKeyDown(keyCode, event);
		}
		
		// Returning false leaves unmapped keys for the next handler in the chain.
		return false;
	}
	
}
