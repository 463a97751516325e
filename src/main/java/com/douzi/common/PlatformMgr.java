package com.douzi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.UUID;

/** Platform services for the game script: the device id and the back key. */
public class PlatformMgr {
    /**
     * Must be set through setActivity before getDeviceId or onAndroidKeyDown is called; both use
     * it directly.
     */
    private static Cocos2dxActivity _activity;

    public static void setActivity(Cocos2dxActivity activity) {
        _activity = activity;
    }

    /** ANDROID_ID, or, where the device has none, an id made once and kept in the app's preferences. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = _activity.getSharedPreferences("platform", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            // Only the first call on a device without ANDROID_ID makes a UUID; later calls read
            // the kept one until the app's data is cleared.
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    /** Hands the back key to the script, on the GL thread. */
    public static void onAndroidKeyDown() {
        // The script engine runs on the GL thread, so the call is queued there instead of being
        // made on the caller's thread.
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.douzi.PlatformMgr.onAndroidKeyDown();");
            }
        });
    }
}
