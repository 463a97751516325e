/*
 * Process-wide singleton that holds at most one pending tracker task and one pending ad-unit task,
 * and releases them on activity lifecycle events. ProbeManager stores the tasks here and registers
 * lifecycleCallbacks with the Application. When any activity resumes, the tasks go to
 * ActivityFilter if its class name counts as an ad activity; otherwise each task's updater runs
 * with its stored info. Either way both fields are then cleared, so a task is used at most once.
 * Destroying an ad activity drops the pending tasks and the current activity reference.
 */
package com.zalmelia.probe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalmelia.probe.util.AdSupportChecker;
import com.zalmelia.probe.util.ActivityFilter;
import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

public class AdTrackHelper {
  private static AdTrackHelper instance;

  TrackerInfoTask trackTask;
  AdUnitTrack adUnitTask;
  /**
   * Last resumed ad activity; set in onActivityResumed and cleared when any ad activity is
   * destroyed.
   */
  private Activity currentActivity;
  public final String tag = "RewardedVideoAdDataHelper";
  Application application;
  /**
   * Set by ProbeManager.init.
   */
  boolean initialized = false;

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Lazily creates the single instance; the class lock is taken only while instance is still null.
   */
  public static AdTrackHelper getInstance() {
    if (instance == null) {
      synchronized (AdTrackHelper.class) {
        if (instance == null) {
          instance = new AdTrackHelper();
        }
      }
    }
    return instance;
  }

  private AdTrackHelper() {

  }


  Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
      // Any ad activity being destroyed clears the state, not only the one held in
      // currentActivity.
      String name = activity.getClass().getName();
      if (ActivityFilter.isAdActivity(name)) {
        currentActivity = null;
        trackTask = null;
        adUnitTask = null;
      }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
      LogUtil.d(tag, "the name is " + activity.getClass().getName());
      if (ActivityFilter.isAdActivity(activity.getClass().getName())) {
        currentActivity = activity;
        // ActivityFilter.handleAdActivity is skipped when both tasks are null, so it always receives at
        // least one non-null task.
        if (trackTask != null || adUnitTask != null) {
          ActivityFilter.handleAdActivity(activity, trackTask, adUnitTask);
        }
        trackTask = null;
        adUnitTask = null;
      } else {
        // A non-ad activity resumed: each pending updater runs now with the info captured at show
        // time, and the field is cleared so a later resume does not run it again.
        if (trackTask != null) {
          trackTask.updater.updateTrackInfo(trackTask.trackerInfo);
          trackTask = null;
        }
        if (adUnitTask != null) {
          adUnitTask.updater.updateAdUnitInfo(adUnitTask.adUnitInfo);
          adUnitTask = null;
        }
      }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
  };

  /**
   * Ad-unit support depends on ad type alone, while isTrackerSupported also checks the network id.
   */
  public static boolean isAdUnitSupported(AdUnitInfo adUnitInfo) {
    return AdSupportChecker.isTypeSupported(adUnitInfo.getAdType());
  }

  public static boolean isTrackerSupported(TrackerInfo trackerInfo) {
    return AdSupportChecker.isTypeSupportedByNetwork(trackerInfo.getNetworkId(), trackerInfo.getAdType());
  }

}
