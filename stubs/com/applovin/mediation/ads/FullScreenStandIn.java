/*
 * Stand-in plumbing for the MAX full-screen stand-ins (MaxInterstitialAd, MaxRewardedAd); not a
 * MAX type. Load: onAdLoaded (non-empty ad unit id) or onAdLoadFailed, posted. Show: onAdDisplayed,
 * onAdRevenuePaid, (for REWARDED: started, completed, onUserRewarded), onAdHidden, each posted to
 * the main looper in that order; a show with no loaded ad reports onAdDisplayFailed (posted).
 */
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStandIn;

final class FullScreenStandIn {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final boolean rewarded;
    volatile MaxAdListener listener;
    volatile MaxAdRevenueListener revenueListener;
    private volatile MaxStandIn.StandInAd loadedAd;
    private volatile boolean destroyed;

    FullScreenStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.rewarded = format == MaxAdFormat.REWARDED;
    }

    void load() {
        if (destroyed) return;
        final boolean valid = MaxStandIn.isValidAdUnitId(adUnitId);
        final MaxStandIn.StandInAd ad = valid ? MaxStandIn.newAd(adUnitId, format) : null;
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                MaxAdListener l = listener;
                if (valid) {
                    loadedAd = ad;
                    if (l != null) l.onAdLoaded(ad);
                } else if (l != null) {
                    l.onAdLoadFailed(adUnitId, MaxStandIn.invalidAdUnitError(adUnitId));
                }
            }
        });
    }

    boolean isReady() {
        return !destroyed && loadedAd != null;
    }

    void show(String placement) {
        if (destroyed) return;
        final MaxStandIn.StandInAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            Log.w("AppLovinSdk", "showAd: no ad loaded for " + adUnitId);
            final MaxStandIn.StandInAd none = MaxStandIn.newAd(adUnitId, format);
            MaxStandIn.post(new Runnable() {
                @Override
                public void run() {
                    MaxAdListener l = listener;
                    if (!destroyed && l != null) l.onAdDisplayFailed(none, MaxStandIn.notReadyError());
                }
            });
            return;
        }
        ad.setPlacement(placement);
        post(new Step() {
            @Override
            public void run(MaxAdListener l) {
                l.onAdDisplayed(ad);
            }
        });
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                MaxAdRevenueListener l = revenueListener;
                if (!destroyed && l != null) l.onAdRevenuePaid(ad);
            }
        });
        post(new Step() {
            @Override
            public void run(MaxAdListener l) {
                if (rewarded && l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onRewardedVideoStarted(ad);
            }
        });
        post(new Step() {
            @Override
            public void run(MaxAdListener l) {
                if (rewarded && l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onRewardedVideoCompleted(ad);
            }
        });
        post(new Step() {
            @Override
            public void run(MaxAdListener l) {
                if (rewarded && l instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) l).onUserRewarded(ad, MaxStandIn.reward());
                }
            }
        });
        post(new Step() {
            @Override
            public void run(MaxAdListener l) {
                l.onAdHidden(ad);
            }
        });
    }

    void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
        revenueListener = null;
    }

    private void post(final Step step) {
        MaxStandIn.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
                if (!destroyed && l != null) step.run(l);
            }
        });
    }

    private interface Step {
        void run(MaxAdListener listener);
    }
}
