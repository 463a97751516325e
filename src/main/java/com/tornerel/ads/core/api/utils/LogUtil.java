package com.tornerel.ads.core.api.utils;

import android.util.Log;

/**
 * The ad SDK's log: silent until TorneRelAds.setLogEnable(true). A null tag logs under the SDK's name.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "TorneRelAds";
    /**
     * Volatile, so a change made on one thread is seen by logging on any other.
     */
    private static volatile boolean enabled;

    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }
}
