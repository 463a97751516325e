/*
 * Loads Google native ads with a plain AdMob ad request, using the loader that the shared Google
 * base class builds.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * Custom Class of Mediation for AdMob.
 */
public class AdMobNative extends BaseGoogleNative {

    public AdMobNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        // The base call must run first, because it builds the adLoader that the next line starts;
        // without it adLoader would be null or left from an earlier load.
        super.loadAd();
        adLoader.loadAd(GoogleAdHelper.getAdRequest());
    }
}
