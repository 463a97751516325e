package com.sdk;

import android.app.Application;

import com.zalmelia.probe.ProbeManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Starts the ad probe, which relays and reports the ad SDK's tracker events.
 */
public class ProbeSdkManager {

  private static Cocos2dxActivity _activity;

  public static void setActivity(Cocos2dxActivity activity) {
    _activity = activity;
  }

  public static void init(Application application) {
    ProbeManager.getInstance().init(application);
  }

  public static boolean isValid() {
    return true;
  }
}
