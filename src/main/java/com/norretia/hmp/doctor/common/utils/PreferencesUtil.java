/*
 * Static wrappers over one private SharedPreferences file named hmp_doctor, fetched from the
 * application on every call. Writes use commit, so each write finishes before the method returns.
 */
package com.norretia.hmp.doctor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norretia.hmp.doctor.main.MainApplication;

import java.util.Map;

/**
 * 保存在本地的设置（SharedPreferences）
 */
public class PreferencesUtil {

    private static final String PREFERENCES_NAME = "hmp_doctor";

    private static SharedPreferences getPreferences() {
        // If MainApplication.getInstance() returns null, this throws NullPointerException.
        return MainApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getPreferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static void removeKey(String key) {
        getPreferences().edit().remove(key).commit();
    }

    public static Map<String, ?> getAll() {
        return getPreferences().getAll();
    }
}
