// Stand-in for the small-video recorder library's MediaRecorderConfig and its builder (named
// "Buidler" as the callers spell it).
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

public class MediaRecorderConfig implements Serializable {
    public final boolean fullScreen;
    public final int recordTimeMax;
    public final int recordTimeMin;
    public final int maxFrameRate;
    public final int videoBitrate;
    public final int captureThumbnailsTime;

    private MediaRecorderConfig(Buidler builder) {
        this.fullScreen = builder.fullScreen;
        this.recordTimeMax = builder.recordTimeMax;
        this.recordTimeMin = builder.recordTimeMin;
        this.maxFrameRate = builder.maxFrameRate;
        this.videoBitrate = builder.videoBitrate;
        this.captureThumbnailsTime = builder.captureThumbnailsTime;
    }

    public static class Buidler {
        private boolean fullScreen;
        private int recordTimeMax = 10 * 1000;
        private int recordTimeMin = 1500;
        private int maxFrameRate = 20;
        private int videoBitrate = 580000;
        private int captureThumbnailsTime = 1;

        public Buidler fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Buidler recordTimeMax(int recordTimeMax) {
            this.recordTimeMax = recordTimeMax;
            return this;
        }

        public Buidler recordTimeMin(int recordTimeMin) {
            this.recordTimeMin = recordTimeMin;
            return this;
        }

        public Buidler maxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
            return this;
        }

        public Buidler videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            this.captureThumbnailsTime = captureThumbnailsTime;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
