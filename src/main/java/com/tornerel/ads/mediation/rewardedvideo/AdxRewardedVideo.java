/*
 * Adapts Ad Manager rewarded ads to the multi-format rewarded video base, choosing per line item
 * between a normal rewarded video and a rewarded interstitial from a mode read out of the server
 * extras. It reuses GoogleAdHelper for the SDK version and mode parsing, and it renames the
 * inherited log tag.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdMode;
import com.tornerel.ads.mediation.rewardedvideo.interstitial.AdxRewardedInterstitial;
import com.tornerel.ads.mediation.rewardedvideo.normal.AdxNormalRewardedVideo;

public class AdxRewardedVideo extends CustomMultiRewardedVideo {

    @Override
    public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    /**
     * Replaces the inherited TAG value, so this class's log lines carry the Ad Manager name.
     */
    @Override
    protected void setTag() {
        TAG = "AdManagerRewardedVideo";
    }

    public AdxRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * Creates the concrete ad from the mode in the line item's server extras; an unknown mode
     * returns null rather than throwing.
     */
    @Override
    protected BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        BaseRewardedVideo rewardedVideo;
        // 0: normal rewarded video, 1: rewarded interstitial
        switch (GoogleAdHelper.getRewardedVideoMode(lineItem.getServerExtras())) {
            case GoogleAdMode.RewardedVideoMode.REWARDED_VIDEO:
                // Each kind gets this wrapper's listener from getAdListener(), so both are built
                // the same way apart from the chosen implementation.
                rewardedVideo = new AdxNormalRewardedVideo(context, lineItem, getAdListener());
                break;
            case GoogleAdMode.RewardedVideoMode.REWARDED_INTERSTITIAL:
                rewardedVideo = new AdxRewardedInterstitial(context, lineItem, getAdListener());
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
