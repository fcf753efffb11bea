/*
 * Checks that the address page loads its bundled HTML and that a pick made through the page's
 * "HOOIN" JavaScript bridge finishes with RESULT_OK and a Location parcel under "address".
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.webkit.WebView;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.model.Location;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SelectAddressActivityTest extends HooinTestBase {

    @Test
    public void pickingAnAddressReturnsItToTheCaller() {
        SelectAddressActivity page = start(SelectAddressActivity.class, null);
        WebView web = page.findViewById(R.id.wv_h5);
        assertEquals("file:///android_asset/address.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("选择地址"));
        ((SelectAddressActivity.JsObject) shadowOf(web).getJavascriptInterface("HOOIN"))
                .selectAddress("深圳市南山区", "22.54", "113.95");
        // The bridge is called directly with string coordinates, and the returned doubles are
        // compared within 1e-9.
        waitUntil("result", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Location picked = shadowOf(page).getResultIntent().getParcelableExtra("address");
        assertEquals("深圳市南山区", picked.getName());
        assertEquals(22.54, picked.getLat(), 1e-9);
        assertEquals(113.95, picked.getLng(), 1e-9);
    }
}
