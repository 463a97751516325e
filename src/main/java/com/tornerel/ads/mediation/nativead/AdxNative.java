/*
 * Runs the same Google native load flow as the AdMob variant, but sends an Ad Manager request and
 * logs under its own tag.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * Custom Class of Mediation for Google AdX.
 */
public class AdxNative extends BaseGoogleNative {

    /**
     * Replaces the TAG value that the inherited listener and loader callbacks pass to LogUtil.
     */
    @Override
    protected void setTag() {
        TAG = "AdManagerNative";
    }

    public AdxNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        // The base call builds a fresh adLoader, which this line then starts with the Ad Manager
        // request.
        super.loadAd();
        adLoader.loadAd(GoogleAdHelper.getAdManagerAdRequest());
    }
}
