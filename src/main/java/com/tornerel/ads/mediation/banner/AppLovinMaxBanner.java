/*
 * Adapts an AppLovin MAX banner to the CustomBanner contract. loadAd checks its preconditions and
 * then waits on the helper's SDK initialization callback. Only then does createAndLoadAd build a
 * MaxAdView, wrap it in a centered FrameLayout and start the request. MAX callbacks are translated
 * to the framework ad listener, and the revenue callback starts visibility tracking that reports
 * onAdShown. The destroyed flag is shared between destroy and the deferred init callback, so no
 * view is built after destroy.
 */
package com.tornerel.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.AppLovinMaxHelper;

public class AppLovinMaxBanner extends CustomBanner {

    private ILineItem lineItem;
    private Context context;
    private FrameLayout adContainer;
    private MaxAdView adView;
    /**
     * Set by destroy and read when SDK initialization completes, which can happen after this
     * banner has already been destroyed.
     */
    private boolean destroyed;

    public AppLovinMaxBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        // SDK initialization needs an Activity; with any other context no init starts here, and
        // loadAd later fails on the same check.
        if (context instanceof Activity) {
            AppLovinMaxHelper.init((Activity) context);
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return AppLovinMaxHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return AppLovinMaxHelper.getMediationVersion();
    }

    @Override
    public View getAdView() {
        return adContainer;
    }

    @Override
    protected void loadAd() {
        // Each check reports the failure synchronously and returns, so no init listener is
        // registered for a request that cannot succeed.
        if (!AppLovinMaxHelper.hasAppLovinKeyMetaData(context)) {
            getAdListener().onAdFailedToLoad(AppLovinMaxHelper
                    .getAppLovinKeyNotSetError());
            return;
        }
        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context must be Activity"));
            return;
        }
        // On a tablet a 320x50 request is refused outright; other sizes pass through to
        // getAdFormat.
        if (AppLovinSdkUtils.isTablet(context)
                && lineItem.getBannerAdSize() == BannerAdSize.BANNER_320_50) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().
                    appendError("AppLovin Max can't request 320*50 in tablet, please use 728*90"));
            return;
        }

        // The ad view is built only inside this callback, once the SDK is ready; the destroyed
        // check skips the build if destroy ran in the meantime.
        AppLovinMaxHelper.registerInitListener(new AppLovinMaxHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                LogUtil.d(TAG, "onSdkInitialized");
                if (!destroyed) createAndLoadAd();
            }
        });
    }

    /**
     * Maps the configured size to a MAX format: 320x50 and 320x100 both map to BANNER, 728x90 maps
     * to LEADER and 300x250 maps to MREC; any other size falls back to BANNER.
     */
    private MaxAdFormat getAdFormat(final ILineItem lineItem) {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_50:
            case BANNER_320_100:
                return MaxAdFormat.BANNER;
            case BANNER_728_90:
                return MaxAdFormat.LEADER;
            case BANNER_300_250:
                return MaxAdFormat.MREC;
        }
        return MaxAdFormat.BANNER;
    }

    /**
     * Must run only after SDK initialization; each call replaces adView and adContainer with new
     * instances.
     */
    private void createAndLoadAd() {
        // Consent is applied before the MaxAdView is created and loaded, so it covers this
        // request.
        AppLovinMaxHelper.setGdprConsent(context);
        final MaxAdFormat adFormat = getAdFormat(lineItem);
        adView = new MaxAdView(AppLovinMaxHelper
                .getAdUnitId(lineItem.getServerExtras()), adFormat, (Activity) context);
        // The child view is sized from the MAX format, not from the line item, so a 320x100 line
        // item gets a view sized for the BANNER format; the format's dp size is converted to
        // pixels and the view is centered in the container.
        AppLovinSdkUtils.Size adSize = adFormat.getSize();
        adContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(context, adSize.getWidth()), ScreenUtil.dp2px(context, adSize.getHeight()));
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(adView, layoutParams);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdLoaded", ad);
                // The secondary line item is derived from the filled MaxAd; it is set again with
                // the same ad when the impression is seen.
                setSecondaryLineItem(AppLovinMaxHelper.generateSecondaryLineItem(TAG, ad));
                // Auto refresh is stopped once a fill arrives, so each loadAd call yields a single
                // ad and the view does not rotate creatives on its own.
                adView.stopAutoRefresh();
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LogUtil.e(TAG, "onAdLoadFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
                getAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAdError(error));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayed", ad);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayFailed", ad);
                LogUtil.e(TAG, "onAdDisplayFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdClicked", ad);
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdExpanded", ad);
            }

            // The collapse of an expanded ad is reported as the ad being closed; the expansion
            // itself is only logged.
            @Override
            public void onAdCollapsed(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdCollapsed", ad);
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdHidden", ad);
            }
        });

        // Impression tracking starts when revenue is paid rather than on load, so onAdShown fires
        // only after MAX reports revenue and the container is then seen on screen.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdRevenuePaid", ad);
                new InteractionTracker().trackImpression(adContainer,
                        new SimpleImpressionListener() {
                            @Override
                            public void onImpression() {
                                LogUtil.d(TAG, "onImpression");
                                setSecondaryLineItem(AppLovinMaxHelper
                                        .generateSecondaryLineItem(TAG, ad));
                                getAdListener().onAdShown();
                            }
                        });
                // Revenue is forwarded at once, whether or not the visibility tracker ever fires.
                AppLovinMaxHelper.callbackAdRevenue(ad);
            }
        });
        adView.loadAd();
    }

    @Override
    protected void destroy() {
        // The flag is set first so a pending init callback will not build a new view; adView is
        // still null if destroy runs before initialization completes.
        destroyed = true;
        if (adView != null) {
            adView.destroy();
        }
    }
}
