package com.tornerel.ads.core.api.ad.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.mediation.AdRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of native feed ads of one ad unit; once loaded, each Feed draws itself into a layout.
 */
public class FeedList {
    private final AdRequester requester;
    /**
     * Kept only here. It never reaches the requester, so it changes no load.
     */
    private AdSize expressAdSize;

    public FeedList(Context context) {
        requester = new AdRequester(context, AdType.FEED_LIST);
    }

    public void setAdUnitId(String adUnitId) {
        requester.setAdUnitId(adUnitId);
    }

    /** How many ads to ask the network for. */
    public void setCount(int count) {
        requester.setCount(count);
    }

    /** The size the app draws express ads at; no feed adapter asks for it. */
    public void setExpressAdSize(AdSize adSize) {
        this.expressAdSize = adSize;
    }

    public void setADListener(FeedAdListener listener) {
        requester.setListener(listener);
    }

    public void loadAd() {
        requester.loadAd();
    }

    public boolean isReady() {
        return requester.isReady();
    }

    /** The loaded ads; empty before a load. */
    public List<Feed> getFeedList() {
        CustomAd adapter = requester.getLoadedAdapter();
        // Returns a fresh copy on each call, so the app can change it without touching the
        // adapter's list. With any other adapter type, or none, the list is empty.
        return adapter instanceof CustomFeedList
                ? new ArrayList<Feed>(((CustomFeedList<?>) adapter).getFeedList()) : new ArrayList<Feed>();
    }
}
