/*
 * Reads and writes string, int and long values in the private preferences file "app". Each call
 * looks the file up again through the application that ActivityManager holds, and no instance is
 * kept here.
 */
package com.ll.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ll.live.manager.ActivityManager;

/**
 * 本地存储：应用的 SharedPreferences（"app"，与 Global 的登录数据同一份，切换服务器时一起清空）
 */
public class SharedUtil {

    private static SharedPreferences getPreferences() {
        return ActivityManager.getInstance().getApplication()
                .getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, so an absent value and a stored "" look the
        // same to callers.
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, here and in getLong, so it cannot be told apart from a stored
        // 0.
        return getPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
