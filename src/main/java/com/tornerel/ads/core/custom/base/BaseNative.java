package com.tornerel.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * One concrete native format that a CustomMultiNative picks; it reports through its wrapper's listeners.
 */
public abstract class BaseNative {
    /**
     * Named after the concrete subclass, so log lines tell the formats apart.
     */
    protected String TAG = getClass().getSimpleName();

    private final AdListener adListener;
    private final HeaderBiddingListener headerBiddingListener;

    /**
     * Only the two listeners are kept; a subclass that needs the context or line item must hold
     * them itself.
     */
    public BaseNative(Context context, ILineItem lineItem, AdListener adListener,
                      HeaderBiddingListener headerBiddingListener) {
        this.adListener = adListener;
        this.headerBiddingListener = headerBiddingListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return headerBiddingListener;
    }

    /**
     * Header bidding, the win notice and destroy do nothing unless a format overrides them.
     */
    public void headerBidding() {
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public abstract void loadAd();

    public abstract boolean isReady();

    public abstract FeedType getFeedType();

    public abstract NativeData getNativeData();

    public abstract View getAdView(NativeAdLayout adLayout);

    public void destroy() {
    }
}
