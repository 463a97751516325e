package com.sdk;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Starts AppsFlyer attribution with the application, and keeps the game activity.
 */
public class AppsflyerManager {

  private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

  private static Cocos2dxActivity _activity;

  public static void init(Application application) {
    // No conversion listener is passed, so no attribution callbacks arrive here.
    AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, application);
    AppsFlyerLib.getInstance().startTracking(application);
  }

  public static void setActivity(Cocos2dxActivity activity) {
    // Only stored; nothing in this class reads it.
    _activity = activity;
  }
}
