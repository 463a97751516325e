/*
 * Adapts the Facebook rewarded video SDK to CustomRewardedVideo, building one S2S listener in the
 * constructor and reusing it for every load. headerBidding keeps a successful bid in mBidResponse.
 * loadAd then creates a new RewardedVideoAd, using either the bid's placement id and payload or
 * the placement id from server extras. isReady, show and destroy all act on the most recently
 * created ad.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookRewardedVideo extends CustomRewardedVideo {
    private RewardedVideoAd mRewardedVideoAd;
    private FacebookBidHelper.BidResponse mBidResponse;
    private S2SRewardedVideoAdListener mAdListener;
    private Context mContext;
    private ILineItem mLineItem;

    public FacebookRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        // Without the SDK the constructor stops here and leaves mAdListener null; headerBidding
        // and loadAd repeat the check and report an error, so no load runs with that null
        // listener.
        if (!FacebookHelper.hasFacebookInstalled(context)) {
            return;
        }
        FacebookHelper.init(context);
        if (lineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }

        mAdListener = new S2SRewardedVideoAdListener() {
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

            // The impression is the only display signal used, so it reports both shown and video
            // started.
            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.d(TAG, "onLoggingImpression");
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            // Completion doubles as the reward, with a null item because this callback carries no
            // currency or amount; a later server failure can still add onRewardFailed.
            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.d(TAG, "onRewardedVideoCompleted");
                getAdListener().onVideoCompleted();
                getAdListener().onRewarded(null);
            }

            // Server-side success only logs, since the reward was already reported on completion.
            @Override
            public void onRewardServerSuccess() {
                LogUtil.d(TAG, "onRewardServerSuccess");
            }

            @Override
            public void onRewardServerFailed() {
                LogUtil.d(TAG, "onRewardServerFailed");
                getAdListener().onRewardFailed();
            }

            @Override
            public void onRewardedVideoClosed() {
                LogUtil.d(TAG, "onRewardedVideoClosed");
                getAdListener().onAdClosed();
            }
        };
    }

    @Override
    protected void headerBidding() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            // Unlike loadAd, this reports a missing SDK to the header-bidding listener as a failed
            // bid.
            getHeaderBiddingListener().onBidFailed(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // Cleared so that a failed round sends loadAd to the server-extras placement rather than a
        // stale bid.
        mBidResponse = null;
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, FacebookAdBidFormat.REWARDED_VIDEO,
                getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse response) {
                        mBidResponse = response;
                    }
                });
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        FacebookBidHelper.notifyWin(mBidResponse, bidWinNotice);
    }

    @Override
    protected void loadAd() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getAdListener().onAdFailedToLoad(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // With a bid, both the placement id and the payload come from it; the plain path takes the
        // placement id from server extras.
        if (mBidResponse != null) {
            mRewardedVideoAd = new RewardedVideoAd(mContext,
                    mBidResponse.getBid().getPlacementId());
            mRewardedVideoAd.loadAd(
                    mRewardedVideoAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withAdListener(mAdListener)
                            .build());
        } else {
            mRewardedVideoAd = new RewardedVideoAd(mContext,
                    FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mRewardedVideoAd.loadAd(mRewardedVideoAd.buildLoadAdConfig().withAdListener(mAdListener).build());
        }
    }

    @Override
    protected boolean isReady() {
        // The ad must be loaded and also not invalidated, since a loaded ad can later become
        // invalid.
        return mRewardedVideoAd != null && mRewardedVideoAd.isAdLoaded()
                && !mRewardedVideoAd.isAdInvalidated();
    }

    @Override
    protected void show(Activity activity) {
        // Expects loadAd to have run first, because mRewardedVideoAd is only created there.
        mRewardedVideoAd.show();
    }

    @Override
    protected void destroy() {
        // The field stays null when loadAd never ran or the SDK was missing.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }
    }

    @Override
    public String getMediationVersion() {
        return "6.2.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return FacebookHelper.getSdkVersion();
    }
}
