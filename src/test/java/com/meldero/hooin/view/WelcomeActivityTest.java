package com.meldero.hooin.view;

import android.Manifest;
import android.view.View;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends HooinTestBase {
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Test
    public void firstRunShowsButtonAndAllGrantedOpensMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        View button = welcome.findViewById(R.id.iv_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        shadowOf(welcome.getApplication()).grantPermissions(ALL);
        button.performClick();
        MainActivity main = follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        assertNotNull(main);
    }
}
