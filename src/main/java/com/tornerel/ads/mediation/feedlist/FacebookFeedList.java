/*
 * Picks the Facebook feed-list implementation for a line item. createFeedList reads a mode from
 * the server extras and builds either a native or a native-banner list, handing it this wrapper's
 * feed and header-bidding listeners so events reach the same callers.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.custom.multi.CustomMultiFeedList;
import com.tornerel.ads.mediation.helper.FacebookAdMode;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookFeedList extends CustomMultiFeedList {

    public FacebookFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // The mode comes from the line item's server extras and must match one of the
        // FacebookAdMode.FeedListMode constants.
        int feedListMode = FacebookHelper.getFeedListMode(lineItem.getServerExtras());
        switch (feedListMode) {
            case FacebookAdMode.FeedListMode.NATIVE:
                return new FacebookNativeFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
            case FacebookAdMode.FeedListMode.NATIVE_BANNER:
                return new FacebookNativeBannerFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());
        }
        // A mode that matches neither case yields no delegate list.
        return null;
    }

    @Override public String getNetworkSdkVersion() {
        return FacebookHelper.getSdkVersion();
    }

    @Override public String getMediationVersion() {
        return "6.2.0.0";
    }
}
