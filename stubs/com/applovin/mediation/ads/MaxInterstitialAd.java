/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd (com.applovin.mediation.ads): plain, no network.
 * Load reports onAdLoaded (non-empty ad unit id) or onAdLoadFailed, posted; showAd reports
 * onAdDisplayed, onAdRevenuePaid, onAdHidden, posted in that order.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final FullScreenStandIn ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new FullScreenStandIn(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        ad.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.revenueListener = listener;
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.show(null);
    }

    public void showAd(String placement) {
        ad.show(placement);
    }

    public void destroy() {
        ad.destroy();
    }
}
