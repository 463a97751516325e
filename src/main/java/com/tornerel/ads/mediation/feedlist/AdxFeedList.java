/*
 * Google Ad Manager feed list that reuses the shared loader setup but sends a single Ad Manager
 * request.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdxFeedList extends BaseGoogleFeedList {

    public AdxFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override protected void setTag() {
        TAG = "AdManagerFeedList";
    }

    @Override protected void loadAd() {
        super.loadAd();
        // Only one request is sent here, so the base callback's completion check relies on
        // isLoading() turning false.
        adLoader.loadAd(GoogleAdHelper.getAdManagerAdRequest());
    }

}
