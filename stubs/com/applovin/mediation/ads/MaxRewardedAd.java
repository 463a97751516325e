/*
 * Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin.mediation.ads): plain, no network. One
 * instance per ad unit id. Load reports onAdLoaded (non-empty ad unit id) or onAdLoadFailed,
 * posted; showAd reports onAdDisplayed, onAdRevenuePaid, onRewardedVideoStarted,
 * onRewardedVideoCompleted, onUserRewarded, onAdHidden, posted in that order.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final FullScreenStandIn ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        ad = new FullScreenStandIn(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        synchronized (instances) {
            MaxRewardedAd instance = instances.get(adUnitId);
            if (instance == null) {
                instance = new MaxRewardedAd(adUnitId);
                instances.put(adUnitId, instance);
            }
            return instance;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    /** Destroys this instance; a later getInstance for the same ad unit id gives a new one. */
    public void destroy() {
        ad.destroy();
        synchronized (instances) {
            if (instances.get(adUnitId) == this) {
                instances.remove(adUnitId);
            }
        }
    }
}
