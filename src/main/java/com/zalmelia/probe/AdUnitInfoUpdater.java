/*
 * Callback that receives the ad-unit info when a deferred AdUnitTrack is run.
 */
package com.zalmelia.probe;

import com.tornerel.ads.core.api.tracker.AdUnitInfo;

public abstract interface AdUnitInfoUpdater {
  public abstract void updateAdUnitInfo(AdUnitInfo adUnitInfo);
}
