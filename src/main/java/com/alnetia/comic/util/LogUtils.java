package com.alnetia.comic.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log used across the app.
 */
public class LogUtils {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }
}
