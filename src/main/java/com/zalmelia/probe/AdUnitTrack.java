/*
 * Pairs an ad-unit info with the updater that is called with it once the deferred show is
 * released.
 */
package com.zalmelia.probe;

import com.tornerel.ads.core.api.tracker.AdUnitInfo;

public final class AdUnitTrack {
  public AdUnitInfo adUnitInfo;
  public AdUnitInfoUpdater updater;

  public AdUnitTrack(AdUnitInfo adUnitInfo, AdUnitInfoUpdater updater) {
    this.adUnitInfo = adUnitInfo;
    this.updater = updater;
  }
}
