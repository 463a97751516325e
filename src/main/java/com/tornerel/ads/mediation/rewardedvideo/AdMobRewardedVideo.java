/*
 * Adapts AdMob rewarded ads to the multi-format rewarded video base: for each line item it reads a
 * mode from the server extras through GoogleAdHelper and creates either a normal rewarded video or
 * a rewarded interstitial. Both kinds are built with the listener from getAdListener(). The SDK
 * version comes from GoogleAdHelper, while the adapter version is a fixed string.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdMode;
import com.tornerel.ads.mediation.rewardedvideo.interstitial.AdMobRewardedInterstitial;
import com.tornerel.ads.mediation.rewardedvideo.normal.AdMobNormalRewardedVideo;

public class AdMobRewardedVideo extends CustomMultiRewardedVideo {

    @Override
    public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    public AdMobRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * Builds the concrete ad for the line item; a mode value outside the two known cases returns
     * null instead of throwing.
     */
    @Override
    protected BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        BaseRewardedVideo rewardedVideo;
        // 0: normal rewarded video, 1: rewarded interstitial
        switch (GoogleAdHelper.getRewardedVideoMode(lineItem.getServerExtras())) {
            case GoogleAdMode.RewardedVideoMode.REWARDED_VIDEO:
                // Both kinds receive the same context, line item and listener, so the choice of
                // mode changes only which implementation handles loading and showing.
                rewardedVideo = new AdMobNormalRewardedVideo(context, lineItem, getAdListener());
                break;
            case GoogleAdMode.RewardedVideoMode.REWARDED_INTERSTITIAL:
                rewardedVideo = new AdMobRewardedInterstitial(context, lineItem, getAdListener());
                break;
            default:
                rewardedVideo = null;
                break;
        }
        return rewardedVideo;
    }

    @Override
    public String getMediationVersion() {
        return "19.7.0.1";
    }

}
