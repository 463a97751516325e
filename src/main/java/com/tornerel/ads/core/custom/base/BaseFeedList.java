package com.tornerel.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.List;

/**
 * One concrete feed format that a CustomMultiFeedList picks; it reports through its wrapper's listeners.
 */
public abstract class BaseFeedList<T> {
    /**
     * Uses the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * These are the wrapper's own listeners, so this format's events and bids reach the sink bound
     * on the wrapper.
     */
    private final FeedAdListener feedAdListener;
    private final HeaderBiddingListener headerBiddingListener;

    /**
     * The context and line item are not kept here. Subclasses that need them must store their own.
     */
    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener,
                        HeaderBiddingListener headerBiddingListener) {
        this.feedAdListener = feedAdListener;
        this.headerBiddingListener = headerBiddingListener;
    }

    public FeedAdListener getFeedAdListener() {
        return feedAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return headerBiddingListener;
    }

    /**
     * headerBidding and notifyHeaderBiddingWin do nothing unless a format overrides them.
     */
    public void headerBidding() {
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    /**
     * Implementations report the outcome through getFeedAdListener.
     */
    public abstract void loadAd(int index);

    /**
     * This sits outside the wrapper's ready flag, so a format must track its own loaded state.
     */
    public abstract boolean isReady();

    /** The loaded ads, each as a Feed of the wrapper that the app holds. */
    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> owner);

    public abstract FeedType getFeedType(T data);

    public abstract FeedData getFeedData(T data);

    /**
     * The wrapper's renderFeed passes in the feedType that getFeedType returned for the same data.
     */
    public abstract View getView(T data, FeedType feedType, NativeAdLayout adLayout);

    public void destroy() {
    }
}
