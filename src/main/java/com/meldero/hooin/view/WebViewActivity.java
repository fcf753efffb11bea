/*
 * Shows a local HTML page from the app's assets in a WebView, with the title bar set to the
 * user-terms string.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.meldero.hooin.R;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.web.HybridWebViewClient;

/**
 * Shows the user terms from the app's assets.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.user_terms);
        // Set before loading so that links tapped in the page load in this same WebView instead of
        // a browser.
        webview.setWebViewClient(new HybridWebViewClient());
        webview.loadUrl("file:///android_asset/terms.html");
    }
}
