package com.tornerel.ads.core.api.tracker;

/**
 * Every ad event of the SDK: per line item (TrackerInfo) and per ad unit (AdUnitInfo). Called on the
 * main thread.
 */
public interface TrackerListener {
    /**
     * Line item events come first in this interface. An implementation must cover all 22 methods.
     * Extend SimpleTrackerListener to override only some of them.
     */
    void onAdRequest(TrackerInfo trackerInfo);

    void onAdLoaded(TrackerInfo trackerInfo);

    void onAdFailedToLoad(TrackerInfo trackerInfo);

    void onAdCallShow(TrackerInfo trackerInfo);

    void onAdShown(TrackerInfo trackerInfo);

    void onAdClicked(TrackerInfo trackerInfo);

    void onAdClosed(TrackerInfo trackerInfo);

    void onVideoStarted(TrackerInfo trackerInfo);

    void onVideoCompleted(TrackerInfo trackerInfo);

    void onRewarded(TrackerInfo trackerInfo);

    void onRewardFailed(TrackerInfo trackerInfo);

    /**
     * Ad unit events: one AdUnitInfo per request of the ad unit, shared by all of that request's
     * events.
     */
    void onAdUnitRequest(AdUnitInfo adUnitInfo);

    void onAdUnitLoaded(AdUnitInfo adUnitInfo);

    void onAdUnitFailedToLoad(AdUnitInfo adUnitInfo);

    void onAdUnitCallShow(AdUnitInfo adUnitInfo);

    void onAdUnitShown(AdUnitInfo adUnitInfo);

    void onAdUnitClicked(AdUnitInfo adUnitInfo);

    void onAdUnitClosed(AdUnitInfo adUnitInfo);

    void onAdUnitVideoStarted(AdUnitInfo adUnitInfo);

    void onAdUnitVideoCompleted(AdUnitInfo adUnitInfo);

    void onAdUnitRewarded(AdUnitInfo adUnitInfo);

    void onAdUnitRewardFailed(AdUnitInfo adUnitInfo);
}
