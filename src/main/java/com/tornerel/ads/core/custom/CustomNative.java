package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

public abstract class CustomNative extends CustomAd {

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return proxy;
    }

    /**
     * Defaults to UNKNOWN unless an adapter reports its format.
     */
    protected FeedType getFeedType() {
        return FeedType.UNKNOWN;
    }

    /**
     * A new empty NativeData on each call unless overridden, so readers get blank content, not
     * null.
     */
    protected NativeData getNativeData() {
        return new NativeData();
    }

    protected abstract View getAdView(NativeAdLayout adLayout);

    /** For NativeAd.getAdView: draws the loaded ad into the layout. */
    public final View renderAd(NativeAdLayout adLayout) {
        // Final, so the core always reaches the adapter's drawing through this one bridge.
        return getAdView(adLayout);
    }
}
