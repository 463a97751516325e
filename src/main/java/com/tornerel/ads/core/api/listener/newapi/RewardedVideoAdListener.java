package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;

public interface RewardedVideoAdListener extends AdListener {
    void onVideoStarted(ILineItem lineItem);

    void onVideoCompleted(ILineItem lineItem);

    /**
     * rewardItem may be null where the network gives none.
     */
    void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(ILineItem lineItem);
}
