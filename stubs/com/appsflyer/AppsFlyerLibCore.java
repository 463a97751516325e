/* Stand-in for AppsFlyer's SDK core (com.appsflyer): its own persistent preferences, and logging of init/start. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AppsFlyerLibCore extends AppsFlyerLib {
    private static final AppsFlyerLibCore INSTANCE = new AppsFlyerLibCore();

    public static AppsFlyerLibCore getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
    }

    @Override
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        log("init " + devKey);
        return this;
    }

    @Override
    public void startTracking(Application application) {
        log("startTracking " + application.getPackageName());
    }
}
