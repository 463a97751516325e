package com.tornerel.ads.core.api.listener;

/**
 * What an adapter reports about its ad. The core turns each call into the front's and the tracker's.
 */
public interface AdListener {
    void onAdLoaded();

    /**
     * adError says why the load failed and may carry the network's own detail.
     */
    void onAdFailedToLoad(AdError adError);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
