/*
 * Shared base for Google banner adapters. The constructor initializes the Google SDK helper, reads
 * the banner mode from server extras and builds one AdListener for subclasses to attach to their
 * view. On load, that listener calls the onBannerLoaded hook, starts visibility tracking on
 * getAdView for onAdShown, and then reports the ad as loaded. Subclasses assign adSize so that
 * getHeight can report the rendered height.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdMode;

abstract class BaseGoogleBanner extends CustomBanner {

    protected AdListener googleAdListener;
    ILineItem lineItem;
    boolean adaptiveBanner;
    boolean inlineStyle;
    AdSize adSize;
    Context context;

    BaseGoogleBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        GoogleAdHelper.init(context);
        // The application context is kept rather than the one passed in; in this class it only
        // serves pixel height conversion.
        this.context = context.getApplicationContext();
        this.lineItem = lineItem;
        this.adaptiveBanner = GoogleAdHelper
                .getBannerMode(lineItem.getServerExtras())
                == GoogleAdMode.BannerMode.ADAPTIVE_BANNER;
        // Inline style applies only to 300x250 line items; every other size counts as anchored
        // when the banner is adaptive.
        this.inlineStyle = this.lineItem.getBannerAdSize() == BannerAdSize.BANNER_300_250;
        LogUtil.d(TAG, "IsAdaptiveBanner: " + adaptiveBanner + (adaptiveBanner
                ? ", Style: " + (inlineStyle ? "Inline" : "Anchored") : ""));
        googleAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
                // The hook runs before tracking starts and before loaded is reported, so a
                // subclass can finish setting up its view or adSize first.
                onBannerLoaded();
                // getAdView must return a ViewGroup here, or the cast throws a ClassCastException.
                new InteractionTracker().trackImpression((ViewGroup) getAdView(),
                        new SimpleImpressionListener() {
                            @Override
                            public void onImpression() {
                                getAdListener().onAdShown();
                            }
                        });
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                LogUtil.d(TAG, "onAdImpression");
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogUtil.d(TAG, "onAdClosed");
                getAdListener().onAdClosed();
            }

            // onAdClicked above only logs, so an opened ad is what the framework receives as a
            // click.
            @Override
            public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));

                GoogleAdHelper.logResponseInfo(TAG, loadAdError.getResponseInfo());
                getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
            }
        };
    }

    @Override
    public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "19.7.0.1";
    }

    protected void onBannerLoaded() {
    }

    /**
     * Maps each supported fixed size to its Google AdSize; any size not listed falls back to
     * AdSize.BANNER.
     */
    AdSize getAdSize(ILineItem lineItem) {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
                return AdSize.BANNER;
            case BANNER_320_100:
                return AdSize.LARGE_BANNER;
            case BANNER_300_250:
                return AdSize.MEDIUM_RECTANGLE;
            case BANNER_468_60:
                return AdSize.FULL_BANNER;
            case BANNER_728_90:
                return AdSize.LEADERBOARD;
        }
        return AdSize.BANNER;
    }

    @Override
    public int getHeight() {
        // adSize stays null until a subclass assigns it; until then the base class height is used.
        if (adSize != null) {
            return adSize.getHeightInPixels(context);
        }
        return super.getHeight();
    }

    @Override
    protected int getSmartBannerHeight(Context context) {
        return AdSize.SMART_BANNER.getHeightInPixels(context);
    }
}
