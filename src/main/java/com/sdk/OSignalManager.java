/*
 * Sets and removes OneSignal tags on the UI thread of the activity given to setActivity. Both
 * methods dereference that activity at once, so they throw NullPointerException if setActivity has
 * not run.
 */
package com.sdk;

import android.util.Log;

import com.onesignal.OneSignal;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OSignalManager {
  private static Cocos2dxActivity _activity;

  public static void setActivity(Cocos2dxActivity activity) {
    _activity = activity;
  }

  public static void sendTag(final String key, final String value){
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        Log.w("sendTags key", key);
        Log.w("sendTags value", value);
        OneSignal.sendTag(key, value);
    }
    });
  }

  public static void deleteTag(final String key){
    _activity.runOnUiThread(new Runnable() {
      public void run() {
        Log.w("deleteTag key", key);
        OneSignal.deleteTag(key);
      }
    });
  }

}
