/*
 * Holds a tracker info and the updater that reports it, parked on AdTrackHelper until an activity
 * resumes.
 */
package com.zalmelia.probe;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

public final class TrackerInfoTask {
  public TrackerInfo trackerInfo;
  public TrackerInfoUpdater updater;

  public TrackerInfoTask(TrackerInfo trackerInfo, TrackerInfoUpdater updater) {
    this.trackerInfo = trackerInfo;
    this.updater = updater;
  }


}
