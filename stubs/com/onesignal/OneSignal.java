/* Stand-in for the OneSignal push SDK (com.onesignal): logs what it is given (tag "OneSignal"). */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL { NONE, VERBOSE }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
        Log.d(TAG, "setLogLevel " + logLevel + " " + visualLevel);
    }

    public static void initWithContext(Context context) {
        Log.d(TAG, "initWithContext " + context.getPackageName());
    }

    public static void setAppId(String appId) {
        Log.d(TAG, "setAppId " + appId);
    }

    public static void sendTag(String key, String value) {
        Log.d(TAG, "sendTag " + key + "=" + value);
    }

    public static void deleteTag(String key) {
        Log.d(TAG, "deleteTag " + key);
    }
}
