/*
 * Google AdMob feed list that reuses the shared loader setup and then requests getCount() native
 * ads in one call.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobFeedList extends BaseGoogleFeedList {

    public AdMobFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override protected void loadAd() {
        super.loadAd();
        // This must run after super.loadAd(), which builds adLoader and sets requestCount.
        adLoader.loadAds(GoogleAdHelper.getAdRequest(), getCount());
    }
}
