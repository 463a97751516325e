/*
 * Runs the same normal rewarded-video flow for Ad Manager, supplying
 * GoogleAdHelper.getAdManagerAdRequest() as the request.
 */
package com.tornerel.ads.mediation.rewardedvideo.normal;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * AdManager 普通激励广告
 * 接口与 AdMob 基本一致，AdRequest 的创建方式不同
 */
public class AdxNormalRewardedVideo extends BaseGoogleRewardedVideo {

    public AdxNormalRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        // The TAG reassignment that follows runs after this call, so it shows in logs and the
        // secondary line item from loadAd onward, but not in code run inside the parent
        // constructors.
        super(context, lineItem, adListener);
        // 修改对应的 TAG
        TAG = "AdManagerNormalRewardedVideo";
    }

    @Override
    protected AdRequest createAdRequest() {
        return GoogleAdHelper.getAdManagerAdRequest();
    }
}
