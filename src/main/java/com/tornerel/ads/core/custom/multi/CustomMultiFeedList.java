package com.tornerel.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed list adapter that picks its concrete format from the line item's server extras when it first
 * bids or loads; an unknown or malformed mode fails that bid or load. The one inner list loads from
 * index 0.
 */
public abstract class CustomMultiFeedList<T> extends CustomFeedList<T> {
    private final Context context;
    private final ILineItem lineItem;
    private BaseFeedList<T> feedList;

    public CustomMultiFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
    }

    protected abstract BaseFeedList<T> createFeedList(Context context, ILineItem lineItem);

    /**
     * Creates the inner list on first use and keeps it. A NumberFormatException from
     * createFeedList counts as an unsupported mode, like a null result; a null inner list is tried
     * again on the next call.
     */
    private BaseFeedList<T> getInner() {
        if (feedList == null) {
            try {
                feedList = createFeedList(context, lineItem);
            } catch (NumberFormatException e) {
                feedList = null;
            }
        }
        return feedList;
    }

    /**
     * The message carries the server extras so the rejected mode can be seen.
     */
    private AdError modeError() {
        return AdError.INVALID_REQUEST().appendError("Unsupported feed list mode: " + lineItem.getServerExtras());
    }

    @Override
    protected void headerBidding() {
        // A bid failure goes to the header bidding listener, not the load listener.
        if (getInner() == null) {
            getHeaderBiddingListener().onBidFailed(modeError());
            return;
        }
        feedList.headerBidding();
    }

    /**
     * Reads the field instead of calling getInner, so a win notice never creates an inner list;
     * without one the notice is dropped.
     */
    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
        if (feedList != null) {
            feedList.notifyHeaderBiddingWin(notice);
        }
    }

    @Override
    protected void loadAd() {
        if (getInner() == null) {
            getFeedAdListener().onAdFailedToLoad(modeError());
            return;
        }
        feedList.loadAd(0);
    }

    /**
     * Until an inner list exists these return defaults: not ready, an empty list, UNKNOWN, an
     * empty FeedData and no view.
     */
    @Override
    protected boolean isReady() {
        return feedList != null && feedList.isReady();
    }

    @Override
    public List<Feed<T>> getFeedList() {
        return feedList != null ? feedList.getFeedList(this) : new ArrayList<Feed<T>>();
    }

    @Override
    public FeedType getFeedType(T data) {
        return feedList != null ? feedList.getFeedType(data) : FeedType.UNKNOWN;
    }

    @Override
    protected FeedData getFeedData(T data) {
        return feedList != null ? feedList.getFeedData(data) : new FeedData();
    }

    @Override
    protected View getView(T data, FeedType feedType, NativeAdLayout adLayout) {
        return feedList != null ? feedList.getView(data, feedType, adLayout) : null;
    }

    @Override
    protected void destroy() {
        if (feedList != null) {
            feedList.destroy();
        }
    }
}
