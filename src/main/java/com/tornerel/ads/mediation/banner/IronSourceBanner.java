/*
 * Wraps an IronSource banner layout in a FrameLayout and forwards its callbacks to the framework
 * ad listener. All setup happens in the constructor, and only when it is given an Activity: it
 * initializes the SDK for the banner unit, creates the layout and attaches the listener. loadAd
 * sets consent and then requests a banner into that existing layout. mShown limits onAdShown to
 * one call per load, whichever comes first of visibility tracking and the screen-presented
 * callback.
 */
package com.tornerel.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.IronSourceHelper;

public class IronSourceBanner extends CustomBanner {

    /**
     * Stays null when the constructor gets a non-Activity context, and so do mBanner and
     * mContainer.
     */
    private Context mContext;
    private IronSourceBannerLayout mBanner;
    private FrameLayout mContainer;
    /**
     * Reset on every load and set by the first impression signal; both the tracker and
     * onBannerAdScreenPresented read and set it.
     */
    private boolean mShown;

    public IronSourceBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        if (!(context instanceof Activity))
            return;
        mContext = context;
        Activity activity = (Activity) context;
        IronSourceHelper.init(activity,
                IronSourceHelper.getAppKey(lineItem.getServerExtras()),
                IronSource.AD_UNIT.BANNER);
        // The banner size is fixed here, so each instance serves one size for all of its loads.
        mBanner = IronSource.createBanner(activity, getAdSize(lineItem));
        mContainer = new FrameLayout(mContext);
        mContainer.addView(mBanner);
        mBanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                LogUtil.d(TAG, "onBannerAdLoaded");
                // Clearing the flag lets a reloaded banner report a fresh impression.
                mShown = false;
                getAdListener().onAdLoaded();
                new InteractionTracker().trackImpression(mContainer,
                        new SimpleImpressionListener() {
                            @Override
                            public void onImpression() {
                                LogUtil.d(TAG, "onImpression");
                                if (!mShown) {
                                    mShown = true;
                                    getAdListener().onAdShown();
                                }
                            }
                        });
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                LogUtil.d(TAG, "onBannerAdLoadFailed");
                getAdListener().onAdFailedToLoad(IronSourceHelper.getAdError(ironSourceError));
            }

            @Override
            public void onBannerAdClicked() {
                LogUtil.d(TAG, "onBannerAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onBannerAdScreenPresented() {
                LogUtil.d(TAG, "onBannerAdScreenPresented");
                // onAdShown is also reported here, unless the visibility tracker started on load
                // has already reported it for this banner.
                if (!mShown) {
                    mShown = true;
                    getAdListener().onAdShown();
                }
            }

            @Override
            public void onBannerAdScreenDismissed() {
                LogUtil.d(TAG, "onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                LogUtil.d(TAG, "onBannerAdLeftApplication");
            }
        });
    }

    /**
     * 320x100 maps to LARGE and 300x250 to RECTANGLE, while 728x90 and 468x60 use custom sizes;
     * any other size, 320x50 included, maps to BANNER.
     */
    private ISBannerSize getAdSize(ILineItem lineItem) {
        switch (lineItem.getBannerAdSize()) {
            case BANNER_320_100:
                return ISBannerSize.LARGE;
            case BANNER_300_250:
                return ISBannerSize.RECTANGLE;
            case BANNER_728_90:
                return new ISBannerSize(728, 90);
            case BANNER_468_60:
                return new ISBannerSize(468, 60);
        }
        return ISBannerSize.BANNER;
    }

    @Override
    public String getMediationVersion() {
        return "7.0.3.0";
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // Lifecycle events are handed to the helper's listener, which is built from the stored
        // context.
        return IronSourceHelper.getLifecycleListener(mContext);
    }

    @Override
    protected void loadAd() {
        // mContext is null after a non-Activity constructor, and null fails instanceof, so such a
        // banner reports an invalid request.
        if (!(mContext instanceof Activity))
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context Is Not Activity"));
        else {
            // Consent is applied before each load request.
            IronSourceHelper.setConsent();
            IronSource.loadBanner(mBanner);
        }
    }

    @Override
    public View getAdView() {
        return mContainer;
    }

    @Override
    protected void destroy() {
        IronSource.destroyBanner(mBanner);
    }
}
