package com.selsarix.sky.ccapi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Hosts a CcWebView on the page given as the intent's data, with a LoadingView until it is loaded.
 * Sizes are given for a 1920 pixel wide screen and scaled to this one.
 */
public class MActivity extends Activity {

	public static boolean bnetconnect = false;
	private static float scale = 1, density = 1;

	public static int getResolutionValue(int value) {
		return Math.round(value * scale);
	}

	public static int getTextDpiValue(int value) {
		return Math.round(value * scale / density);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scale = dm.widthPixels / 1920f;
		density = dm.density;

		final LoadingView loading = new LoadingView(this, "Loading");
		loading.setBackgroundColor(Color.BLACK);
		CcWebView web = new CcWebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});
		FrameLayout root = new FrameLayout(this);
		root.addView(web);
		root.addView(loading);
		setContentView(root);
		String url = getIntent().getDataString();
		web.loadUrl(url != null ? url : "about:blank");
	}
}
