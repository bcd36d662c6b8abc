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
	
	/**
	 * Sends a synthetic DOM event to the page through a javascript: URL. The code is set as both
	 * which and keyCode, and isPress picks keydown or keyup.
	 */
	private void simulateKeyEvent(String key, int action, boolean isPress){
		String js = "javascript:(function(){var ev=document.createEvent('HTMLEvents');ev.which=ev.keyCode="+ action + ";ev.initEvent('" + (isPress ? "keydown" : "keyup") + "',true, true);document.body.dispatchEvent(ev);})()";
		
		loadUrl(js);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Map Android key codes to DOM key codes for the page
		int action = -99;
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
			// Digits map to their ASCII codes, so KEYCODE_5 gives 53.
			action = keyCode + 48 - KeyEvent.KEYCODE_0;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			action = 38;
			break;
		case KeyEvent.KEYCODE_BACK:
			action = 27;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			action = 40;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			action = 37;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			action = 39;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			action = 13;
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
			// Numpad digits map to DOM codes 96 to 105, so NUMPAD_7 gives 103.
			action = keyCode + 96 - KeyEvent.KEYCODE_NUMPAD_0;
			break;
		case KeyEvent.KEYCODE_DEL:
			action = 8;
			break;
		// These keys bypass the page and get only the default WebView handling.
		case KeyEvent.KEYCODE_HOME:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_NUM:
		case 228:
			return super.onKeyDown(keyCode, event);
		}
		
		// -99 marks an unmapped key, which returns false and is left unconsumed.
		if (action != -99) {
			simulateKeyEvent("", action, true);
			// While bnetconnect is set, only the page sees the key. Otherwise the WebView also
			// handles it.
			if (MActivity.bnetconnect)
				return true;

			return super.onKeyDown(keyCode, event);
		}
		
		return false;
	}
	
}
