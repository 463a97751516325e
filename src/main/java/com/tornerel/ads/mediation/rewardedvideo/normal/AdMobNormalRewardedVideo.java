/*
 * Plugs AdMob into the shared normal rewarded-video flow. It supplies only the
 * GoogleAdHelper.getAdRequest() request that BaseGoogleRewardedVideo's load uses. Loading, showing
 * and listener callbacks are inherited unchanged.
 */
package com.tornerel.ads.mediation.rewardedvideo.normal;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * AdMob 普通激励广告
 */
public class AdMobNormalRewardedVideo extends BaseGoogleRewardedVideo {

    public AdMobNormalRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
    }

    @Override
    protected AdRequest createAdRequest() {
        return GoogleAdHelper.getAdRequest();
    }

}
