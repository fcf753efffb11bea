// Stand-in for the small-video recorder library's MediaRecorderActivity (a camera device): instead of
// recording, it writes a short placeholder recording and a placeholder screenshot into the video
// cache folder and hands them back the way the recorder does, by starting the named activity with
// the extras "video_uri" and "video_screenshot".
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {
    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";

    public static void goSmallVideoRecorder(Activity context, String overGoActivityName, MediaRecorderConfig config) {
        context.startActivity(new Intent(context, MediaRecorderActivity.class)
                .putExtra(OVER_ACTIVITY_NAME, overGoActivityName)
                .putExtra(MEDIA_RECORDER_CONFIG_KEY, config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config extra sent by goSmallVideoRecorder is never read here, so its record-time
        // limits, frame rate, bitrate and thumbnail time have no effect in this stub, unlike the
        // library's recorder, which applies them to the recording.
        String overGoActivityName = getIntent().getStringExtra(OVER_ACTIVITY_NAME);
        try {
            String cachePath = JianXiCamera.getVideoCachePath();
            File dir = cachePath != null ? new File(cachePath) : new File(getCacheDir(), "video");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = String.valueOf(System.currentTimeMillis());
            File video = new File(dir, name + ".mp4");
            OutputStream out = new FileOutputStream(video);
            try {
                out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } finally {
                out.close();
            }
            File screenshot = new File(dir, name + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            out = new FileOutputStream(screenshot);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            if (overGoActivityName != null) {
                Intent intent = new Intent();
                intent.setClassName(this, overGoActivityName);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(VIDEO_URI, video.getAbsolutePath());
                intent.putExtra(VIDEO_SCREENSHOT, screenshot.getAbsolutePath());
                startActivity(intent);
            }
        } catch (IOException e) {
            Log.e("MediaRecorderActivity", "placeholder recording failed", e);
        }
        finish();
    }
}
