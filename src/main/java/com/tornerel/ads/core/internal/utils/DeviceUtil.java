package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device values for the SDK's requests, and the key and IV their bodies are encrypted with (both
 * derived from this device and app, see CryptoUtil).
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID becomes "", so the key is then the package name and ":".
        return androidId != null ? androidId : "";
    }

    /**
     * Key and IV use the same two parts in opposite order. For package a.b and ID 1f, the key is
     * "a.b:1f" and the IV "1f:a.b".
     */
    public static String getEncryptKey(Context context) {
        return context.getPackageName() + ":" + getAndroidId(context);
    }

    public static String getEncryptIv(Context context) {
        return getAndroidId(context) + ":" + context.getPackageName();
    }
}
