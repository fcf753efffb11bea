package com.meldero.hooin.widgets.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every link in the same WebView instead of handing it to a browser.
 */
public class HybridWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
