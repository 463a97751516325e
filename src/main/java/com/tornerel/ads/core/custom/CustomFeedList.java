package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import java.util.List;

public abstract class CustomFeedList<T> extends CustomAd {
    private final int count;

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Fixed at construction. It is 1 when the line item is not a LineItem.
        this.count = lineItem instanceof LineItem ? ((LineItem) lineItem).getCount() : 1;
    }

    public FeedAdListener getFeedAdListener() {
        return proxy;
    }

    /** How many ads the app asked for (FeedList.setCount). */
    public int getCount() {
        return count;
    }

    public abstract List<Feed<T>> getFeedList();

    /**
     * Defaults to UNKNOWN, which is what getView then receives unless an adapter overrides this.
     */
    public FeedType getFeedType(T data) {
        return FeedType.UNKNOWN;
    }

    /**
     * Defaults to a new empty FeedData on each call.
     */
    protected FeedData getFeedData(T data) {
        return new FeedData();
    }

    protected abstract View getView(T data, FeedType feedType, NativeAdLayout adLayout);

    /** For Feed.getView: draws one of this adapter's ads into the layout. */
    public final View renderFeed(T data, NativeAdLayout adLayout) {
        // The format always comes from getFeedType, so an override there decides what getView is
        // told.
        return getView(data, getFeedType(data), adLayout);
    }
}
