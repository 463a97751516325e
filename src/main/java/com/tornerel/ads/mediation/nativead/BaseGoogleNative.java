/*
 * Wraps a Google Mobile Ads native ad loader behind the CustomNative contract. The constructor
 * sets up the Google SDK and builds one listener that passes impression, open, close and
 * load-failure events on to the framework listener. loadAd only builds an AdLoader whose native
 * callback stores the loaded ad, and the AdMob and AdX subclasses then start it with their own
 * request type. getFeedType, getNativeData and getAdView read the most recently loaded nativeAd. A
 * second reference keeps the ad that a newer load replaced, so it can be destroyed once the new
 * view exists.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdNativeHelper;

/**
 * Custom Class of Mediation for Google (AdX and AdMob).
 */
abstract class BaseGoogleNative extends CustomNative {
    private Context context;
    private AdListener adListener;
    private ILineItem lineItem;
    /**
     * Package-private so the subclasses can call loadAd on it right after the base loadAd builds
     * it; it is null until the first loadAd.
     */
    AdLoader adLoader;
    /**
     * Holds the ad that the latest load replaced; it stays alive until getAdView or destroy
     * releases it.
     */
    private NativeAd previousNativeAd;
    private NativeAd nativeAd;

    @Override
    public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    BaseGoogleNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        GoogleAdHelper.init(context);
        // Built once and shared by every loader that loadAd creates, so events from each load go
        // through the same forwarding.
        adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdImpression() {
                LogUtil.d(TAG, "onAdImpression");
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
                // A Google open event is reported to the framework as a click, while Google's own
                // onAdClicked above only logs.
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdClosed() {
                LogUtil.d(TAG, "onAdClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
            }
        };
    }

    private NativeAdOptions buildAdOptions() {
        // The framework's mute setting only decides whether native video starts muted.
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isMuted).build();
        return new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();
    }

    /**
     * Builds a new loader each call, replacing adLoader, but requests nothing itself; the ad unit
     * id is read from the line item's server extras.
     */
    @Override
    protected void loadAd() {
        //Creates a Builder for a NativeAd object
        adLoader = new AdLoader.Builder(context, GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()))
                .withNativeAdOptions(buildAdOptions())
                .withAdListener(adListener)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A null ad from the SDK is reported as a no-fill load failure, so the
                        // framework still gets a result for this load.
                        if (nativeAd == null) {
                            LogUtil.i(TAG, "onNativeAdLoaded but NativeAd is null");
                            getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("onNativeAdLoaded But ad is Null"));
                            return;
                        }
                        LogUtil.i(TAG, "onNativeAdLoaded");
                        // Shifts the current ad aside before storing the new one. For example,
                        // after loads A then B, nativeAd is B and previousNativeAd is A, which
                        // getAdView destroys later.
                        BaseGoogleNative.this.previousNativeAd = BaseGoogleNative.this.nativeAd;
                        BaseGoogleNative.this.nativeAd = nativeAd;
                        getAdListener().onAdLoaded();
                    }
                }).build();
    }

    @Override
    protected FeedType getFeedType() {
        // The helper may return null; both that case and a controller without video content give
        // LARGE_IMAGE, and only video content gives VIDEO.
        VideoController videoController = GoogleAdNativeHelper.getVideoController(nativeAd);
        FeedType feedType;
        if (videoController == null) {
            feedType = FeedType.LARGE_IMAGE;
        } else if (videoController.hasVideoContent()) {
            feedType = FeedType.VIDEO;
        } else {
            feedType = FeedType.LARGE_IMAGE;
        }
        return feedType;
    }

    @Override
    protected NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        GoogleAdNativeHelper.fillAdContentInfo(nativeData, nativeAd);
        return nativeData;
    }

    @Override
    protected View getAdView(NativeAdLayout adLayout) {
        NativeAdView nativeAdView = GoogleAdNativeHelper.fillNativeAdView(context, nativeAd, adLayout);
        // The replaced ad is released only after the view for the current ad has been filled.
        if (previousNativeAd != null) {
            previousNativeAd.destroy();
        }
        return nativeAdView;
    }

    @Override
    protected void destroy() {
        // Releases both the current ad and the replaced ad; either one is null if fewer loads have
        // finished.
        if (previousNativeAd != null) previousNativeAd.destroy();
        if (nativeAd != null) nativeAd.destroy();
    }

    @Override
    public String getMediationVersion() {
        // Fixed string reported as this adapter's mediation version, separate from the network SDK
        // version above.
        return "19.7.0.1";
    }
}
