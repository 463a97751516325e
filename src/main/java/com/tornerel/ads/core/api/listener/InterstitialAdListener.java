package com.tornerel.ads.core.api.listener;

/**
 * An interstitial adapter's listener: video interstitials also report their video.
 */
public interface InterstitialAdListener extends AdListener {
    /**
     * Reported on top of the AdListener calls, and for video only.
     */
    void onVideoStarted();

    void onVideoCompleted();
}
