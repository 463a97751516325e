/* Stand-in for the Facebook core SDK (com.facebook): logs what it is given (tag "FacebookSdk"). */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d(TAG, "setAdvertiserIDCollectionEnabled " + enabled);
    }

    public static void sdkInitialize(Context context) {
        Log.d(TAG, "sdkInitialize " + context.getPackageName());
    }
}
