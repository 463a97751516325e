/*
 * Loads a Facebook Audience Network native banner ad, either from a header-bidding result or from
 * a placement id. headerBidding stores a successful bid response, and the next loadAd uses that
 * bid's placement id and payload; without a bid it loads from the placement id in the server
 * extras. Load, error, impression and click events from the SDK are passed on to the framework ad
 * listener. isReady, getNativeData and getAdView all work on the ad built by the last loadAd, and
 * destroy releases it.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.FacebookAdMode;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;
import com.tornerel.ads.mediation.helper.FacebookNativeHelper;

public class FacebookNativeBanner extends BaseNative {
    private Context mContext;
    private ILineItem mLineItem;
    /**
     * Null until a bid succeeds, and reset at the start of each headerBidding call, so loadAd only
     * ever uses a bid from the latest round.
     */
    private FacebookBidHelper.BidResponse mBidResponse;
    private NativeBannerAd mNativeBannerAd;

    public FacebookNativeBanner(Context context,
                      ILineItem lineItem,
                      AdListener adListener,
                      HeaderBiddingListener biddingListener) {
        super(context, lineItem, adListener, biddingListener);
        this.mContext = context;
        this.mLineItem = lineItem;
        // When the Facebook SDK is not installed, setup is skipped; headerBidding and loadAd then
        // report the not-installed error instead of calling the SDK.
        if (!FacebookHelper.hasFacebookInstalled(mContext)) return;
        FacebookHelper.init(mContext);
        // The bidding kit is set up only for line items flagged for header bidding.
        if (mLineItem.isHeaderBidding())
            FacebookBidHelper.init(mContext);
    }

    @Override
    public void headerBidding() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getHeaderBiddingListener().onBidFailed(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // Cleared first so that a bid from an earlier round is not loaded if this round does not
        // succeed.
        mBidResponse = null;
        FacebookBidHelper.doHeaderBidding(mContext,
                mLineItem,
                FacebookAdBidFormat.NATIVE_BANNER,
                getHeaderBiddingListener(),
                new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                        // Keeps the bid for the next loadAd and for the win notice.
                        mBidResponse = bidResponse;
                    }
                });
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Reports the win using the bid stored by the latest headerBidding round.
        FacebookBidHelper.notifyWin(mBidResponse, bidWinNotice);
    }

    @Override
    public void loadAd() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getAdListener().onAdFailedToLoad(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // A new listener is built for each load; onMediaDownloaded only logs, so readiness is
        // reported to the framework at onAdLoaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.d(TAG, "onAdLoaded");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.d(TAG, "onError");
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.d(TAG, "onLoggingImpression");
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }
        };
        // With a stored bid, the ad is created for the bid's placement and loaded with its
        // payload; otherwise it is a plain load for the server-extras placement id. Both paths
        // cache all media.
        if (mBidResponse != null) {
            mNativeBannerAd = new NativeBannerAd(mContext, mBidResponse.getBid().getPlacementId());
            mNativeBannerAd.loadAd(
                    mNativeBannerAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(nativeAdListener)
                            .build()
            );
        } else {
            mNativeBannerAd = new NativeBannerAd(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mNativeBannerAd.loadAd(
                    mNativeBannerAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }

    @Override
    public boolean isReady() {
        // True only after a load has succeeded and the SDK has not invalidated the ad; false
        // before the first loadAd.
        return mNativeBannerAd != null && mNativeBannerAd.isAdLoaded() && !mNativeBannerAd.isAdInvalidated();
    }

    @Override
    public FeedType getFeedType() {
        // Always reported as SMALL_IMAGE, whatever the loaded banner contains.
        return FeedType.SMALL_IMAGE;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        // The mode argument tells the shared helper which Facebook ad format it is reading from.
        FacebookNativeHelper.fillAdContentInfo(nativeData, mNativeBannerAd, FacebookAdMode.NativeMode.NATIVE_BANNER);
        return nativeData;
    }

    @Override
    public View getAdView(NativeAdLayout adLayout) {
        return FacebookNativeHelper.fillNativeAdLayout(mNativeBannerAd, adLayout);
    }


    @Override
    public void destroy() {
        // The null check covers destroy being called before any loadAd, or when the SDK was
        // missing and no ad was built.
        if (mNativeBannerAd != null)
            mNativeBannerAd.destroy();
    }
}
