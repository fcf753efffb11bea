/*
 * Stores and reads preference values in the app's default SharedPreferences through a lazily
 * created singleton. Keys are checked for emptiness and, while encodeKeys is true, Base64-encoded
 * before every write and read, so put and the getters must agree on that flag to reach the same
 * entry.
 */
package com.meldero.hooin.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.meldero.hooin.HooinApp;

public class PrefsHelper {

    private SharedPreferences prefs;

    /**
     * volatile so that a thread skipping the lock in getInstance still sees a fully built
     * instance.
     */
    private static volatile PrefsHelper instance;

    // 存储键是否经过编码
    private boolean encodeKeys = true;

    private PrefsHelper() {
        // HooinApp.getContext() must already return a context when getInstance is first called.
        prefs = PreferenceManager.getDefaultSharedPreferences(HooinApp.getContext());
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }

        return instance;
    }

    public void put(String key, Object value) {

        checkKey(key);

        // Rejects values whose text is empty as well as null, so put(key, "") throws; false or 0
        // pass because their text is not empty.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            throw new NullPointerException("Value is null");
        }

        if (value instanceof String) {
            prefs.edit().putString(encodeKey(key), value.toString()).apply();
        } else if (value instanceof Integer) {
            prefs.edit().putInt(encodeKey(key), Integer.parseInt(value.toString())).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(encodeKey(key), Boolean.parseBoolean(value.toString())).apply();
        } else if (value instanceof Float) {
            prefs.edit().putFloat(encodeKey(key), Float.parseFloat(value.toString())).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(encodeKey(key), Long.parseLong(value.toString())).apply();
        } else {
            // Any other type, such as a Double, ends up here.
            throw new IllegalArgumentException("Value can not save in SharedPreference");
        }


    }

    public String getString(String key, String defaultValue) {
        checkKey(key);
        return prefs.getString(encodeKeys ? encodeKey(key) : key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        checkKey(key);
        return prefs.getBoolean(encodeKeys ? encodeKey(key) : key, defaultValue);
    }


    private String encodeKey(String key) {
        // NO_WRAP keeps the encoded key on one line, without the trailing newline that Base64 adds
        // by default.
        return encodeKeys ? Base64.encodeToString(key.getBytes(), Base64.NO_WRAP) : key;
    }

    private void checkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("Key is null");
        }
    }




}
