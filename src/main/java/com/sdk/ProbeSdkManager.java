package com.sdk;

import android.app.Application;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Placeholder. init does nothing, yet isValid always returns true.
 */
public class ProbeSdkManager {

  private static Cocos2dxActivity _activity;

  public static void setActivity(Cocos2dxActivity activity) {
    _activity = activity;
  }

  public static void init(Application application) {
  }

  public static boolean isValid() {
    return true;
  }
}
