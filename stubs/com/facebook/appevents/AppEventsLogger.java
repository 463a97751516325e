/* Stand-in for Facebook app events (com.facebook.appevents): logs each event (tag "AppEventsLogger"). */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only logs here; the real logger sends events to Facebook.
     */
    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }
}
