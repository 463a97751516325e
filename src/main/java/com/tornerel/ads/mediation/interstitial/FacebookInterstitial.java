/*
 * Adapts an Audience Network interstitial and supports both header bidding and a plain waterfall
 * load. The constructor initializes the SDK, plus the bid helper for header-bidding line items,
 * and builds the listener that maps SDK events onto getAdListener(). It does none of this when the
 * SDK is not installed. headerBidding clears the previous bid, runs the bid helper, and stores a
 * winning response in mBidResponse. loadAd then uses that response's placement and payload if
 * present, and otherwise the placement id from the server extras. headerBidding, when used, must
 * therefore run before loadAd.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookInterstitial extends CustomInterstitial {

    @Override
    public String getNetworkSdkVersion() {
        return FacebookHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return "6.2.0.0";
    }

    private Context mContext;
    private ILineItem mLineItem;
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mAdListener;
    private FacebookBidHelper.BidResponse mBidResponse;

    public FacebookInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);

        mContext = context;
        mLineItem = lineItem;

        // When the SDK is not installed, the constructor stops here, leaving mAdListener null.
        // headerBidding and loadAd repeat this check and report a not-installed error before any
        // use of it.
        if (!FacebookHelper.hasFacebookInstalled(context)) {
            return;
        }

        FacebookHelper.init(context);
        // The bid helper is initialized only for line items flagged for header bidding.
        if (mLineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }

        mAdListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.d(TAG, "onAdLoaded");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.d(TAG, "onError");
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display is only logged; onAdShown is reported from the impression callback below
                // instead.
                LogUtil.d(TAG, "onInterstitialDisplayed");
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

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.d(TAG, "onInterstitialDismissed");
                getAdListener().onAdClosed();
            }
        };
    }

    @Override
    protected void headerBidding() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getHeaderBiddingListener().onBidFailed(FacebookHelper.getFacebookNotInstalledError());
            return;
        }

        // The previous response is cleared first, so a bid that does not succeed leaves null and
        // loadAd falls back to the waterfall instead of reusing an old bid.
        mBidResponse = null;
        // Bid success and failure are reported by the helper through the header-bidding listener
        // passed in; this callback only keeps the response for loadAd and notifyHeaderBiddingWin.
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, FacebookAdBidFormat.INTERSTITIAL, getHeaderBiddingListener(),
                new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                        mBidResponse = bidResponse;
                    }
                });
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
        FacebookBidHelper.notifyWin(mBidResponse, notice);
    }

    @Override
    protected void loadAd() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getAdListener().onAdFailedToLoad(FacebookHelper.getFacebookNotInstalledError());
            return;
        }

        // The path is chosen by whether a bid was stored. For example, after a successful
        // headerBidding, the placement and payload both come from the bid. With no bid, only the
        // server-extras placement is used and no payload is attached.
        if (mBidResponse != null) {
            // 1.Header bidding
            mInterstitialAd = new InterstitialAd(mContext, mBidResponse.getBid().getPlacementId());
            mInterstitialAd.loadAd(
                    mInterstitialAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withAdListener(mAdListener)
                            .build());
        } else {
            // 2.Waterfall
            mInterstitialAd = new InterstitialAd(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mInterstitialAd.loadAd(
                    mInterstitialAd.buildLoadAdConfig()
                            .withAdListener(mAdListener)
                            .build());
        }
    }

    @Override
    protected boolean isReady() {
        // Ready only when an ad object exists, the SDK reports it loaded, and it has not been
        // invalidated.
        return mInterstitialAd != null
                && mInterstitialAd.isAdLoaded()
                && !mInterstitialAd.isAdInvalidated();
    }

    @Override
    protected void show(Activity activity) {
        // The Activity argument is not used; the SDK's show takes no parameters.
        mInterstitialAd.show();
    }

    @Override
    protected void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
