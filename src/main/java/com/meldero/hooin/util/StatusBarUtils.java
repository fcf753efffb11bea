package com.meldero.hooin.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar helpers: a transparent status bar with the content drawn underneath (the layouts pad
 * for it with StatusBarHeightView), and light mode (dark icons) or dark mode (light icons).
 */
public class StatusBarUtils {

    /**
     * Dark icons when light is true, light icons otherwise. MIUI and Flyme get their own flags as
     * well, since their older versions ignore SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
        if (RomUtils.isMiui()) {
            setMiuiLightStatusBar(window, light);
        } else if (RomUtils.isFlyme()) {
            setFlymeLightStatusBar(window, light);
        }
    }

    /**
     * Transparent status bar; the content is laid out underneath it.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /**
     * Same as setTranslucentStatusBar when translucent is true; false leaves the window as it is.
     */
    public static void setTranslucent(Activity activity, boolean translucent) {
        if (translucent) {
            setTranslucentStatusBar(activity);
        }
    }

    public static void setStatusBarOverlay(Activity activity, boolean overlay) {
        setTranslucent(activity, overlay);
    }

    private static void setMiuiLightStatusBar(Window window, boolean light) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, light ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // not available on this MIUI version
        }
    }

    private static void setFlymeLightStatusBar(Window window, boolean light) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, light ? value | bit : value & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            // not available on this Flyme version
        }
    }
}
