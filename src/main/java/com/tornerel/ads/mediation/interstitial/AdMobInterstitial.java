/*
 * Google interstitial for AdMob line items, reusing BaseGoogleInterstitial and supplying only the
 * request built by GoogleAdHelper.getAdRequest().
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobInterstitial extends BaseGoogleInterstitial {

    public AdMobInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected AdRequest createAdRequest() {
        return GoogleAdHelper.getAdRequest();
    }
}
