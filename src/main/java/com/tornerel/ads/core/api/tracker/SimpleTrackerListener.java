package com.tornerel.ads.core.api.tracker;

/**
 * A TrackerListener that ignores every event: override the ones you need.
 */
public class SimpleTrackerListener implements TrackerListener {
    /**
     * Every method is an empty no-op. Subclass this and override only the events you need. A
     * method added to TrackerListener must also get an empty override here, or this concrete class
     * no longer compiles.
     */
    @Override
    public void onAdRequest(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdLoaded(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdFailedToLoad(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdCallShow(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdShown(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdClicked(TrackerInfo trackerInfo) {
    }

    @Override
    public void onAdClosed(TrackerInfo trackerInfo) {
    }

    @Override
    public void onVideoStarted(TrackerInfo trackerInfo) {
    }

    @Override
    public void onVideoCompleted(TrackerInfo trackerInfo) {
    }

    @Override
    public void onRewarded(TrackerInfo trackerInfo) {
    }

    @Override
    public void onRewardFailed(TrackerInfo trackerInfo) {
    }

    /**
     * From here on are the ad unit events, one per request of the ad unit, each carrying an
     * AdUnitInfo.
     */
    @Override
    public void onAdUnitRequest(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitLoaded(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitFailedToLoad(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitCallShow(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitShown(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitClicked(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitClosed(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitVideoStarted(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitVideoCompleted(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitRewarded(AdUnitInfo adUnitInfo) {
    }

    @Override
    public void onAdUnitRewardFailed(AdUnitInfo adUnitInfo) {
    }
}
