package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

/**
 * A feed list adapter's listener. The feed may be null where the adapter cannot tell which one.
 */
public interface FeedAdListener {
    /**
     * Loading takes no feed, because it concerns the whole list.
     */
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdShown(Feed feed);

    void onAdClicked(Feed feed);

    void onAdClosed(Feed feed);
}
