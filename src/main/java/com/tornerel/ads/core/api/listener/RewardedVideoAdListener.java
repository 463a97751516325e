package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

/**
 * A rewarded video adapter's listener. The reward item may be null where the network gives none.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();

    /**
     * The item has no getters. Its toString gives type and amount.
     */
    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();
}
