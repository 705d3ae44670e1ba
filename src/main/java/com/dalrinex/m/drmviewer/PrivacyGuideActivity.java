/*
 * Shows a privacy guide page in a WebView, loading a Korean page when the device language is
 * Korean and an English page otherwise.
 */
package com.dalrinex.m.drmviewer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

public class PrivacyGuideActivity extends Activity {
    public WebView mPrivacyGuideWebView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_guide);

        mPrivacyGuideWebView = (WebView) findViewById(R.id.webview_privacy_guide);

        String url = "http://www.vendor.example/privacy_en.html";

        // The language comes from the configuration's locale; any other language, or a null one,
        // keeps the English page.
        Locale l = getResources().getConfiguration().locale;
        String lang = l.getLanguage();
        if( lang != null && (lang.equalsIgnoreCase("ko") || lang.equals("ko_KR"))) {
            url = "http://www.vendor.example/privacy_kor.html";
        }

        mPrivacyGuideWebView.loadUrl(url);
    }
}
