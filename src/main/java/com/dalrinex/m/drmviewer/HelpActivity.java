/*
 * Shows the bundled user guide in a WebView, picking the Korean, Japanese or English asset from
 * the device language, and keeps followed links inside the same view.
 */
package com.dalrinex.m.drmviewer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivity extends Activity {

	public WebView wv;
	public boolean didGoBackground = true;

	public class HelpWebClient extends WebViewClient {
		private HelpWebClient() {
		}

		/**
		 * Loading the URL here and returning true keeps navigation inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public void initWebView() {
		// getLanguage gives the language code, so "ja" selects guide_jp and "ko" selects guide_ko.
		// Any language not listed falls back to English.
		String loc = getResources().getConfiguration().locale.getLanguage();
		String helpURL = "";
		if (loc.equals("ko_KR") || loc.equals("ko")) {
			helpURL = "file:///android_asset/guide_ko/fmg_guide_android_v1.3.html";
		} else if (loc.equals("ja_JP") || loc.equals("JP") || loc.equals("ja")) {
			helpURL = "file:///android_asset/guide_jp/fmg_guide_android_v1.3.html";
		} else {
			helpURL = "file:///android_asset/guide_en/fmg_guide_android_v1.3.html";
		}
		wv = (WebView) findViewById(R.id.help_web);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(helpURL);
		wv.setWebViewClient(new HelpWebClient());
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollbarOverlay(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		didGoBackground = false;
		initWebView();
	}

	/**
	 * onCreate clears didGoBackground, so the first resume sets no result. Every later resume,
	 * after the screen was left and shown again, sets WILL_TIMECHEKC for the caller before the
	 * flag is set again.
	 */
	@Override
	public void onResume() {
		if (didGoBackground) {
			this.setResult(UserSettingActivity.WILL_TIMECHEKC);
		}
		didGoBackground = true;
		super.onResume();
	}
}
