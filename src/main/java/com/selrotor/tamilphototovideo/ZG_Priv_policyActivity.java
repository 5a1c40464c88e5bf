/*
 * Builds its only view in code, with no layout file: a WebView that fills the screen and loads the
 * address stored in R.string.privacy_link.
 */
package com.selrotor.tamilphototovideo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page named by R.string.privacy_link.
 */
public class ZG_Priv_policyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getString(R.string.privacy_link));
    }
}
