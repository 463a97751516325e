/*
 * Wraps a Facebook Audience Network banner that can also be won through header bidding.
 * headerBidding clears any earlier bid and stores the new BidResponse on success. loadAd then
 * loads with that bid's placement and payload, or, with no bid, uses the placement from server
 * extras. The same mAdListener is attached to every AdView, translates SDK callbacks and starts
 * visibility tracking once loaded. Each entry point re-checks that the Facebook SDK is present,
 * because the constructor skips all setup when it is not.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookBanner extends CustomBanner {
    private Context mContext;
    private ILineItem mLineItem;
    private AdView mAdView;

    /**
     * Non-null only after a successful bid; it decides which loadAd branch runs and is passed to
     * notifyWin.
     */
    private FacebookBidHelper.BidResponse mBidResponse;

    /**
     * Stays null when the SDK is absent; the installation check in loadAd keeps it from being used
     * in that case.
     */
    private AdListener mAdListener;

    public FacebookBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);

        mContext = context;
        mLineItem = lineItem;

        if (!FacebookHelper.hasFacebookInstalled(context)) {
            return;
        }
        FacebookHelper.init(context);
        // The bid helper is initialized only for line items flagged for header bidding.
        if (mLineItem.isHeaderBidding()) FacebookBidHelper.init(context);
        mAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                LogUtil.d(TAG, "onError");
                getAdListener().onAdFailedToLoad(
                        FacebookHelper.getAdError(error));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.d(TAG, "onAdLoaded");
                // Loaded is reported before impression tracking starts on the AdView.
                getAdListener().onAdLoaded();
                new InteractionTracker().trackImpression(mAdView,
                        new SimpleImpressionListener() {
                            @Override
                            public void onImpression() {
                                getAdListener().onAdShown();
                            }
                        });
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.d(TAG, "onLoggingImpression");
            }
        };
    }

    @Override
    protected void headerBidding() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getHeaderBiddingListener().onBidFailed(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // Cleared before bidding so a failed bid falls back to a load without a bid instead of
        // reusing an older response.
        mBidResponse = null;
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem,
                getBidFormat(mLineItem.getBannerAdSize()),
                getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                        mBidResponse = bidResponse;
                    }
                });
    }

    /**
     * Bid formats mirror getAdSize below: 320x100 bids as height 90 and 300x250 as height 250; any
     * other size, including 728x90, bids as height 50.
     */
    private FacebookAdBidFormat getBidFormat(BannerAdSize bannerAdSize) {
        switch (bannerAdSize) {
            case BANNER_320_50:
            default:
                return FacebookAdBidFormat.BANNER_HEIGHT_50;
            case BANNER_320_100:
                return FacebookAdBidFormat.BANNER_HEIGHT_90;
            case BANNER_300_250:
                return FacebookAdBidFormat.BANNER_HEIGHT_250;
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return FacebookHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "6.2.0.0";
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
        // Passes the stored response, which is null if no bid succeeded.
        FacebookBidHelper.notifyWin(mBidResponse, notice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice notice) {
        super.notifyHeaderBiddingLoss(notice);
    }

    @Override
    protected void loadAd() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getAdListener().onAdFailedToLoad(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // With a bid, the placement id comes from the bid and its payload is attached; the bid
        // format was chosen from the same banner size, so it matches the AdView size.
        if (mBidResponse != null) {
            mAdView = new AdView(mContext, mBidResponse.getBid().getPlacementId(),
                    getAdSize(mLineItem.getBannerAdSize()));
            mAdView.loadAd(
                    mAdView.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withAdListener(mAdListener)
                            .build());
        } else {
            // Without a bid, the placement id is read from the line item's server extras.
            mAdView = new AdView(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()),
                    getAdSize(mLineItem.getBannerAdSize()));
            mAdView.loadAd(
                    mAdView.buildLoadAdConfig()
                            .withAdListener(mAdListener)
                            .build());
        }
    }

    private AdSize getAdSize(BannerAdSize bannerAdSize) {
        switch (bannerAdSize) {
            case BANNER_320_50:
                return AdSize.BANNER_HEIGHT_50;
            case BANNER_320_100:
                return AdSize.BANNER_HEIGHT_90;
            case BANNER_300_250:
                return AdSize.RECTANGLE_HEIGHT_250;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    @Override
    protected boolean isReady() {
        // Ready means an AdView exists and the SDK has not invalidated its ad, so this is false
        // before the first loadAd.
        return mAdView != null && !mAdView.isAdInvalidated();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    protected void destroy() {
        if (mAdView != null) mAdView.destroy();
    }
}
