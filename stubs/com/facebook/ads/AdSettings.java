/* Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads): plain, no network; logs the flags. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {
    private static final String TAG = "FBAdSettings";

    private AdSettings() {
    }

    public static void turnOnSDKDebugger(Context context) {
        Log.d(TAG, "turnOnSDKDebugger");
    }

    public static void setDebugBuild(boolean debugBuild) {
        Log.d(TAG, "setDebugBuild " + debugBuild);
    }

    public static void setTestMode(boolean testMode) {
        Log.d(TAG, "setTestMode " + testMode);
    }
}
