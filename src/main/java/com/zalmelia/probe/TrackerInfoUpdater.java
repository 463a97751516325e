/*
 * Callback that receives the stored tracker info when a deferred TrackerInfoTask runs.
 */
package com.zalmelia.probe;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

public abstract interface TrackerInfoUpdater {
  public abstract void updateTrackInfo(TrackerInfo trackerInfo);
}
