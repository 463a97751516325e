/*
 * Abstract unit of work that bundles an activity with a pending tracker task and an ad-unit task;
 * subclasses define execute.
 */
package com.zalmelia.probe;

import android.app.Activity;

public abstract class ActivityAdTask {
  public Activity activity;
  public TrackerInfoTask trackTask;
  public AdUnitTrack adUnitTask;

  public ActivityAdTask(Activity activity, TrackerInfoTask trackTask, AdUnitTrack adUnitTask) {
    this.activity = activity;
    this.trackTask = trackTask;
    this.adUnitTask = adUnitTask;
  }

  public abstract void execute();
}
