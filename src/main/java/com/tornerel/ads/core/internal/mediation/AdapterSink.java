package com.tornerel.ads.core.internal.mediation;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Where one adapter's listener calls go, on the main thread. The feed is null but for feed lists.
 */
public interface AdapterSink {
    void onLoaded();

    void onFailedToLoad(AdError adError);

    void onShown(Feed feed);

    void onClicked(Feed feed);

    void onClosed(Feed feed);

    /**
     * Video and reward calls reach only a RewardedVideoAdListener.
     */
    void onVideoStarted();

    void onVideoCompleted();

    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();

    /**
     * Only header bidding adapters call these, after bid(). An onFailedToLoad during bidding also
     * counts as a failed bid.
     */
    void onBidSuccess(HeaderBiddingResponse response);

    void onBidFailed(AdError adError);
}
