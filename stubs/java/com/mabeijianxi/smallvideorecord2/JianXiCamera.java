// Stand-in for the small-video recorder library's JianXiCamera: keeps the folder recordings go to.
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    /** The real library loads its encoder here; the stand-in has nothing to set up. */
    public static void initialize(boolean debug, String logPath) {
    }
}
