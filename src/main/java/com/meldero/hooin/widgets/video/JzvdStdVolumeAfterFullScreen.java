/*
 * Extends the standard JZVideo player so that inline playback is muted and full-screen playback
 * has sound. It can also make the first tap on the start button or thumbnail open the video
 * directly in full screen.
 */
package com.meldero.hooin.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

/**
 * JzvdStd that plays muted in place and with sound in full screen. With setStartFullScreen(true)
 * a tap on start opens the video straight in full screen.
 */
public class JzvdStdVolumeAfterFullScreen extends JzvdStd {

    private boolean startFullScreen;

    public JzvdStdVolumeAfterFullScreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartFullScreen(boolean startFullScreen) {
        this.startFullScreen = startFullScreen;
    }

    @Override
    public void onClick(View v) {
        // Only an idle inline player is redirected; once it is playing, or already in full screen,
        // taps get the normal handling.
        if (startFullScreen && (v == startButton || v == thumbImageView) && currentState == CURRENT_STATE_NORMAL
                && currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            startFullscreen(getContext(), getClass(), jzDataSource);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The volume is reapplied whenever playback enters the playing state: 1 in full screen, 0
        // inline.
        float volume = currentScreen == SCREEN_WINDOW_FULLSCREEN ? 1f : 0f;
        if (JZMediaManager.instance().jzMediaInterface != null) {
            JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
        }
    }
}
