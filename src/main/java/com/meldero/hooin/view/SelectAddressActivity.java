/*
 * Shows a WebView page and returns the address the page picks. With a "url" extra it loads that
 * page under a generic H5 title. Otherwise it loads the bundled address page. Script on the page
 * calls window.HOOIN.selectAddress. That hop moves to the main thread, packs the address and
 * coordinates into a Location, and finishes with RESULT_OK.
 */
package com.meldero.hooin.view;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.meldero.hooin.R;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.web.HybridChromeClient;
import com.meldero.hooin.widgets.web.HybridWebViewClient;

public class SelectAddressActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.wv_h5)
    WebView wv_h5;
    private HybridWebViewClient webViewClient;
    private HybridChromeClient webChromeClient;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }

    /**
     * The two clients must exist before setupWebView, which installs them; created later, the
     * WebView would receive null clients.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        webViewClient = new HybridWebViewClient();
        webChromeClient = new HybridChromeClient(this);
        setupWebView();
        // Exposes JsObject to page script as the global HOOIN; only methods marked
        // @JavascriptInterface are callable from script.
        wv_h5.addJavascriptInterface(new JsObject(), "HOOIN");
        String url = getIntent().getStringExtra("url");
        // An empty or absent extra falls back to the bundled asset page.
        if (!TextUtils.isEmpty(url)) {
            titleBar.setBackAndTitle(0, R.string.title_h5);
            wv_h5.loadUrl(url);
        } else {
            titleBar.setBackAndTitle(0, R.string.select_address);
            wv_h5.loadUrl("file:///android_asset/address.html");
        }
    }

    void setupWebView() {
        WebSettings webSettings = wv_h5.getSettings();
        // A fixed 100 percent text zoom stops the system font-size setting from rescaling the
        // page.
        webSettings.setTextZoom(100);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(false);

        // setMixedContentMode exists only from Lollipop on; older versions keep their default
        // handling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wv_h5.setWebViewClient(webViewClient);
        wv_h5.setWebChromeClient(webChromeClient);
    }

    class JsObject {
        /**
         * The WebView calls this on a background thread, not the UI thread, so the result is
         * posted to the main thread before touching the activity.
         */
        @JavascriptInterface
        public void selectAddress(final String address, final String lat, final String lng) {
            // switch to the main thread before finishing with the result
            Flowable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Integer>(SelectAddressActivity.this) {
                        @Override
                        protected void onData(Integer data) {
                            Intent intent = new Intent();
                            // Double.parseDouble throws on null or non-numeric lat or lng, so the
                            // page must send plain decimal strings.
                            Location location = new Location(Double.parseDouble(lat), Double.parseDouble(lng),
                                    address);
                            // The caller reads the result under the "address" key as a Location.
                            intent.putExtra("address", location);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
    }
}
