/*
 * Runs the same rewarded-interstitial flow for Ad Manager units. It differs only in its log tag
 * and in the request, which GoogleAdHelper.getAdManagerAdRequest() builds.
 */
package com.tornerel.ads.mediation.rewardedvideo.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * AdManager 插屏激励广告
 */
public class AdxRewardedInterstitial extends BaseGoogleRewardedInterstitial {
    public AdxRewardedInterstitial(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        // Set after super() returns, so later logs and the secondary line item built on load carry
        // this tag, but code run inside the parent constructors does not.
        TAG = "AdManagerRewardedInterstitial";
    }
    @Override
    protected AdRequest createAdRequest() {
        return GoogleAdHelper.getAdManagerAdRequest();
    }
}
