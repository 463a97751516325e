package com.tornerel.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * A native adapter that picks its concrete format from the line item's server extras when it first
 * bids or loads; an unknown or malformed mode fails that bid or load.
 */
public abstract class CustomMultiNative extends CustomNative {
    private final Context context;
    private final ILineItem lineItem;
    private BaseNative nativeAd;

    public CustomMultiNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
    }

    protected abstract BaseNative createNative(Context context, ILineItem lineItem);

    /**
     * Creates the inner ad on first use and keeps it. A NumberFormatException from createNative
     * counts as an unsupported mode, like a null result; a null inner ad is tried again on the
     * next call.
     */
    private BaseNative getNative() {
        if (nativeAd == null) {
            try {
                nativeAd = createNative(context, lineItem);
            } catch (NumberFormatException e) {
                nativeAd = null;
            }
        }
        return nativeAd;
    }

    /**
     * The message carries the server extras so the rejected mode can be seen.
     */
    private AdError modeError() {
        return AdError.INVALID_REQUEST().appendError("Unsupported native mode: " + lineItem.getServerExtras());
    }

    @Override
    protected void headerBidding() {
        // A bid failure goes to the header bidding listener, not the load listener.
        if (getNative() == null) {
            getHeaderBiddingListener().onBidFailed(modeError());
            return;
        }
        nativeAd.headerBidding();
    }

    /**
     * Reads the field instead of calling getNative, so a win notice never creates an inner ad;
     * without one it is dropped.
     */
    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
        if (nativeAd != null) {
            nativeAd.notifyHeaderBiddingWin(notice);
        }
    }

    @Override
    protected void loadAd() {
        if (getNative() == null) {
            getAdListener().onAdFailedToLoad(modeError());
            return;
        }
        nativeAd.loadAd();
    }

    /**
     * Until an inner ad exists these return defaults: not ready, UNKNOWN, an empty NativeData and
     * no view.
     */
    @Override
    protected boolean isReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    protected FeedType getFeedType() {
        return nativeAd != null ? nativeAd.getFeedType() : FeedType.UNKNOWN;
    }

    @Override
    protected NativeData getNativeData() {
        return nativeAd != null ? nativeAd.getNativeData() : new NativeData();
    }

    @Override
    protected View getAdView(NativeAdLayout adLayout) {
        return nativeAd != null ? nativeAd.getAdView(adLayout) : null;
    }

    @Override
    protected void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
