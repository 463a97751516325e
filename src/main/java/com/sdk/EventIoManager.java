/*
 * Holds the activity passed to setActivity, while init and reportCustomEvent have empty bodies and
 * isValid always returns false.
 */
package com.sdk;

import android.app.Application;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EventIoManager {

  private static Cocos2dxActivity _activity;

  public static void setActivity(Cocos2dxActivity activity) {
    _activity = activity;
  }

  public static void init(Application application) {
  }

  public static boolean isValid() {
    return false;
  }

  public static void reportCustomEvent(String evtName, String params){
  }
}
