package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;

/**
 * One ad of a loaded feed list: the network's ad object and the adapter that draws it.
 */
public class Feed<T> {
    private final CustomFeedList<T> owner;
    private final T data;

    public Feed(CustomFeedList<T> owner, T data) {
        this.owner = owner;
        this.data = data;
    }

    /** The feed that wraps exactly this ad object, or null. */
    public static <T> Feed<T> findFeed(T data, List<Feed<T>> feeds) {
        if (feeds != null) {
            for (Feed<T> feed : feeds) {
                // Matches by identity, not equals, so an equal but distinct ad object finds
                // nothing.
                if (feed != null && feed.data == data) {
                    return feed;
                }
            }
        }
        return null;
    }


    /** Fills the template with this ad and returns the view to add; the template gets the adapter's context. */
    public View getView(NativeAdLayout layout) {
        // Inflate first, so renderFeed fills the fresh views built with the adapter's context.
        layout.inflate(owner.getContext());
        return owner.renderFeed(data, layout);
    }
}
