/*
 * Google interstitial for Ad Manager line items, which builds requests with
 * GoogleAdHelper.getAdManagerAdRequest() and overrides setTag to replace the inherited TAG value.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdxInterstitial extends BaseGoogleInterstitial {

    @Override
    protected void setTag() {
        TAG = "AdManagerInterstitial";
    }

    public AdxInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected AdRequest createAdRequest() {
        return GoogleAdHelper.getAdManagerAdRequest();
    }
}
