/*
 * Identifies the device's vendor ROM by probing system properties through the getprop command. The
 * result is cached in static fields, so later calls compare against the stored name without
 * starting any more processes.
 */
package com.meldero.hooin.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    private static String romVersion;
    private static String romName;
    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    /**
     * Properties are tried in a fixed order and the first non-empty one wins; each assignment
     * inside a condition also records that value as romVersion. If none is set, Build.DISPLAY
     * decides FLYME; otherwise the upper-cased manufacturer, e.g. "SAMSUNG", becomes the name and
     * romVersion becomes "unknown".
     */
    public static boolean isRom(String romType) {
        if (romName != null) {
            return romName.equals(romType);
        }

        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }

        return romName.equals(romType);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is kept; TextUtils.isEmpty in isRom treats a null
            // result and an empty line alike as an unset property.
            line = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
            }
        }
        return line;
    }

}
