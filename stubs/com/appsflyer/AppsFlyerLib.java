/* Stand-in for the AppsFlyer attribution SDK (com.appsflyer): logs what it is given (tag "AppsFlyer"). */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public abstract class AppsFlyerLib {
    public abstract AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context);

    public abstract void startTracking(Application application);

    public static AppsFlyerLib getInstance() {
        return AppsFlyerLibCore.getInstance();
    }

    static void log(String message) {
        Log.d("AppsFlyer", message);
    }
}
