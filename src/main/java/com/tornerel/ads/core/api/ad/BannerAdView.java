package com.tornerel.ads.core.api.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.mediation.AdRequester;

/**
 * A banner of one ad unit: the loaded banner's view is put into this view before the listener hears
 * onAdLoaded.
 */
public class BannerAdView extends FrameLayout {
    private final AdRequester requester;

    public BannerAdView(Context context) {
        super(context);
        // Made for banners with this view's context. The setters below only forward to it.
        requester = new AdRequester(context, AdType.BANNER);
        requester.setOnLoadedHook(new AdRequester.OnLoadedHook() {
            @Override
            public void onLoaded(CustomAd adapter) {
                // This relies on every adapter loaded for AdType.BANNER being a CustomBanner; any
                // other kind throws ClassCastException.
                View adView = ((CustomBanner) adapter).getAdView();
                // The old banner is removed even when the new adapter has no view, so a stale ad
                // does not stay shown.
                removeAllViews();
                if (adView != null) {
                    // The view is detached first, because addView throws when the child still has
                    // a parent.
                    ViewUtil.removeFromParent(adView);
                    addView(adView);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        requester.setAdUnitId(adUnitId);
    }

    /** The size the line items' adapters are asked for. */
    public void setAdSize(BannerAdSize adSize) {
        requester.setBannerAdSize(adSize);
    }

    public void setADListener(AdListener listener) {
        requester.setListener(listener);
    }

    public void loadAd() {
        // Each successful load replaces the shown banner through the hook set in the constructor.
        requester.loadAd();
    }
}
