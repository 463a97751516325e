package com.sdk;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.renrator.dominoes.BuildConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Starts ByteDance AppLog once the phone-state permission has been asked for, and forwards the
 * activity's resume and pause to it. Nothing is forwarded before init.
 */
public class ApplogManager {

  private static final String APPLOG_APP_ID = "YOUR_APPLOG_APP_ID";

  /**
   * Set only by init. It serves as the has-init flag that onResume and onPause check.
   */
  private static Cocos2dxActivity _activity;

  public static void init(Cocos2dxActivity activity) {
    _activity = activity;
    // The channel comes from BuildConfig, so it is fixed when the app is built.
    AppLog.init(activity.getApplicationContext(), new InitConfig(APPLOG_APP_ID, BuildConfig.ChannelId));
  }

  public static void onResume(Activity activity) {
    if (_activity == null) {
      return;
    }
    // The activity passed here is forwarded, not the one kept from init.
    AppLog.onResume(activity);
  }

  public static void onPause(Activity activity) {
    if (_activity == null) {
      return;
    }
    AppLog.onPause(activity);
  }
}
