/*
 * Tests CcWebView and LoadingView from the layout that MActivity shows: the web view is child 0 of
 * the content root and the loading view is child 1. Key presses are checked through the last URL
 * the web view loaded, which carries script that sets a keyCode and dispatches a DOM keydown on
 * document.body. The static MActivity.bnetconnect flag decides whether mapped keys are consumed,
 * and it is reset after each test.
 */
package com.selsarix.sky.ccapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CcWebViewTest {

    private MActivity activity;
    private CcWebView web;
    private LoadingView loading;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        web = (CcWebView) root.getChildAt(0);
        loading = (LoadingView) root.getChildAt(1);
    }

    @After
    public void reset() {
        // The flag is static, so it is reset here to keep one test's setting out of the next.
        MActivity.bnetconnect = false;
    }

    private String url() {
        return shadowOf((WebView) web).getLastLoadedUrl();
    }

    private boolean press(int keyCode) {
        return web.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private int sent(int keyCode) {
        press(keyCode);
        String js = url();
        // The number sits between "keyCode=" (8 characters) and ";ev.init". For example, pressing
        // 5 yields 53.
        return Integer.parseInt(js.substring(js.indexOf("keyCode=") + 8, js.indexOf(";ev.init")));
    }

    @Test
    public void keyPressReachesPageAsDomKeydown() {
        press(KeyEvent.KEYCODE_5);
        assertTrue(url().contains("ev.keyCode=53;ev.initEvent('keydown',true, true);document.body.dispatchEvent"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void mapsKeyCodesToDomCodes() {
        // Digits map to their character codes and the number pad has its own codes. The d-pad maps
        // to the arrow codes 37 to 40, back to 27, centre and enter both to 13, and delete to 8.
        int[][] pairs = {{KeyEvent.KEYCODE_9, 57}, {KeyEvent.KEYCODE_NUMPAD_0, 96}, {KeyEvent.KEYCODE_DPAD_LEFT, 37}, {KeyEvent.KEYCODE_DPAD_UP, 38},
                {KeyEvent.KEYCODE_DPAD_RIGHT, 39}, {KeyEvent.KEYCODE_DPAD_DOWN, 40}, {KeyEvent.KEYCODE_BACK, 27},
                {KeyEvent.KEYCODE_DPAD_CENTER, 13}, {KeyEvent.KEYCODE_ENTER, 13}, {KeyEvent.KEYCODE_DEL, 8}};
        for (int[] p : pairs) {
            assertEquals(p[1], sent(p[0]));
        }
    }

    @Test
    public void unmappedHomeAndNumKeysNeverReachThePage() {
        String before = url();
        MActivity.bnetconnect = true;
        // An unmapped key returns false even while connected. The home and num keys load nothing,
        // so the last URL stays the same.
        assertFalse(press(KeyEvent.KEYCODE_A));
        press(KeyEvent.KEYCODE_HOME);
        press(KeyEvent.KEYCODE_NUM);
        assertEquals(before, url());
    }

    @Test
    public void pageKeepsMappedKeysOnlyWhileConnected() {
        MActivity.bnetconnect = true;
        // For a mapped key, onKeyDown returns true only while bnetconnect is set.
        assertTrue(press(KeyEvent.KEYCODE_1));
        MActivity.bnetconnect = false;
        assertFalse(press(KeyEvent.KEYCODE_1));
    }

    @Test
    public void loadingSpinsImageBeforeTextWhileVisibleUntilPageLoads() {
        ImageView image = (ImageView) loading.getChildAt(0);
        loading.setLoadingText(android.R.string.ok);
        assertEquals(activity.getString(android.R.string.ok), ((TextView) loading.getChildAt(1)).getText().toString());
        // A start time of -1 means the spinner is running. After the page finishes, the view is
        // gone and the start time is Long.MIN_VALUE. Making the view visible again restarts the
        // spinner.
        assertEquals(-1, image.getAnimation().getStartTime());
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(Long.MIN_VALUE, image.getAnimation().getStartTime());
        loading.setVisibility(View.VISIBLE);
        assertEquals(-1, image.getAnimation().getStartTime());
    }

    @Test
    public void scalesDesignSizesToTheScreen() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A design width of 1920 scales to the full screen width in pixels. The text value is that
        // width divided by the display density, rounded.
        assertEquals(width, MActivity.getResolutionValue(1920));
        assertEquals(Math.round(width / activity.getResources().getDisplayMetrics().density),
                MActivity.getTextDpiValue(1920));
    }
}
