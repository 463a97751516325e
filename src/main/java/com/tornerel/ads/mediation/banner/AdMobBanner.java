package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.networkconfig.AdMobBannerConfig;

public class AdMobBanner extends BaseGoogleBanner {

    private AdView adView;

    public AdMobBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        // Adaptive banners take their size from the AdMob config for this context and inlineStyle;
        // otherwise the line item gives the size.
        adSize = adaptiveBanner
                ? AdMobBannerConfig.getDefaultAdaptiveBannerSize(context, inlineStyle) : getAdSize(lineItem);
        adView = new AdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        // The listener is set before loadAd so no callback of this load is missed.
        adView.setAdListener(googleAdListener);
        adView.loadAd(GoogleAdHelper.getAdRequest());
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
