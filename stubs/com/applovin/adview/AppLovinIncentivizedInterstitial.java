/*
 * Stand-in for AppLovin's AppLovinIncentivizedInterstitial (com.applovin.adview): plain, no
 * network. preload asks the ad service (by zone id, or zoneless) and keeps the ad; show reports
 * adDisplayed, video began, video ended, userRewardVerified (currency and amount), adHidden, each
 * posted to the main looper in that order.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinStandIn;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private volatile AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    /** Zoneless. */
    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(null, AppLovinSdk.getInstance(context));
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId == null ? "" : zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdLoadListener keep = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // This object holds the ad itself, so it is not left in the ad service's pool.
                preloaded = AppLovinStandIn.takeDeliveredAd(ad);
                if (listener != null) listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, keep);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, keep);
        }
    }

    public boolean isAdReadyToDisplay() {
        return preloaded != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        show(null, context, rewardListener, videoListener, displayListener, clickListener);
    }

    /** Shows {@code ad}, or the preloaded ad when {@code ad} is null. */
    public void show(AppLovinAd ad, Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad != null ? AppLovinStandIn.takeDeliveredAd(ad) : preloaded;
        if (shown == null) {
            Log.w("AppLovinSdk", "incentivized show: no ad to show");
            return;
        }
        if (shown == preloaded) {
            preloaded = null;
        }
        // The click listener is never used, so no click is reported, unlike AppLovin, which passes
        // ad clicks to it.
        AppLovinStandIn.postShow(shown, displayListener, videoListener, rewardListener);
    }
}
