package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.networkconfig.DFPBannerConfig;

public class AdxBanner extends BaseGoogleBanner {

    private AdManagerAdView adView;

    /**
     * Overrides the log tag so this subclass logs as "AdManagerBanner".
     */
    @Override
    protected void setTag() {
        TAG = "AdManagerBanner";
    }

    public AdxBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        // Adaptive banners take their size from the Ad Manager config for this context and
        // inlineStyle; otherwise the line item gives the size.
        adSize = adaptiveBanner
                ? DFPBannerConfig.getDefaultAdaptiveBannerSize(context, inlineStyle) : getAdSize(lineItem);
        adView = new AdManagerAdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        // The listener is set before loadAd so no callback of this load is missed.
        adView.setAdListener(googleAdListener);
        // An Ad Manager view is loaded with the Ad Manager request, not the plain AdMob one.
        adView.loadAd(GoogleAdHelper.getAdManagerAdRequest());
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    protected void destroy() {
        // destroy may run before loadAd, while adView is still null.
        if (adView != null) {
            adView.destroy();
        }
    }
}
