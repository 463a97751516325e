/*
 * Adapts a native banner ad from the Facebook Audience Network SDK into a single-entry feed list
 * for the mediation layer. An optional headerBidding call stores the bid response, and loadAd then
 * loads by that bid's payload; without one, loadAd loads by the placement ID in the line item's
 * server extras. After a load, getFeedList wraps the ad in one Feed, and the SDK listener reports
 * clicks and impressions against that Feed. getFeedType, getFeedData and getView describe and
 * render the ad as a small-image feed, and destroy releases it.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.FacebookAdMode;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;
import com.tornerel.ads.mediation.helper.FacebookNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBannerFeedList extends BaseFeedList<NativeBannerAd> {
    private Context mContext;
    private ILineItem mLineItem;
    private NativeBannerAd mNativeBannerAd;
    private FacebookBidHelper.BidResponse mBidResponse;
    /**
     * Feed returned by the latest getFeedList call; click and impression callbacks report this
     * field, so they pass null if they fire before getFeedList has run.
     */
    private Feed<NativeBannerAd> mFeed;

    public FacebookNativeBannerFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        this.mContext = context;
        this.mLineItem = lineItem;
        // Without the SDK installed, initialization is skipped; headerBidding and loadAd repeat
        // this check and report an error through their listeners instead.
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            return;
        }
        FacebookHelper.init(context);
        if (lineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }
    }

    @Override
    public void headerBidding() {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getHeaderBiddingListener().onBidFailed(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // Clearing first means a failed bid leaves no stale response, so loadAd cannot load an
        // earlier bid's payload after a later bid fails.
        mBidResponse = null;
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, FacebookAdBidFormat.NATIVE_BANNER, getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                mBidResponse = bidResponse;
            }
        });
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Hands the helper the response from the last successful bid, which is null if the most
        // recent bid failed.
        FacebookBidHelper.notifyWin(mBidResponse, bidWinNotice);
    }

    @Override
    public void loadAd(int index) {
        if (!FacebookHelper.hasFacebookInstalled(mContext)) {
            getFeedAdListener().onAdFailedToLoad(FacebookHelper.getFacebookNotInstalledError());
            return;
        }
        // Each SDK callback is forwarded to the feed listener, except media download, which is
        // only logged.
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.d(TAG, "onAdLoaded");
                getFeedAdListener().onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.d(TAG, "onAdClicked");
                getFeedAdListener().onAdClicked(mFeed);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.d(TAG, "onError");
                getFeedAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.d(TAG, "onLoggingImpression");
                getFeedAdListener().onAdShown(mFeed);
            }
        };

        // A stored bid switches loading to the bid's own placement ID and payload; otherwise the
        // placement ID comes from the line item's server extras. Both paths request caching of all
        // media.
        if (mBidResponse != null) {
            mNativeBannerAd = new NativeBannerAd(mContext, mBidResponse.getBid().getPlacementId());

            mNativeBannerAd.loadAd(
                    mNativeBannerAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());

        } else {
            mNativeBannerAd = new NativeBannerAd(mContext,
                    FacebookHelper.getPlacementId(mLineItem.getServerExtras()));

            mNativeBannerAd.loadAd(
                    mNativeBannerAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());
        }
    }

    @Override
    public boolean isReady() {
        // Ready means an ad exists, has loaded and has not been invalidated by the SDK; a load
        // still in flight or an invalidated ad gives false.
        return mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()
                && !mNativeBannerAd.isAdInvalidated();
    }

    @Override
    public List<Feed<NativeBannerAd>> getFeedList(CustomFeedList<NativeBannerAd> customFeedList) {
        List<Feed<NativeBannerAd>> feedList = new ArrayList<>();
        // Replaces mFeed on each call, so later click and impression events refer to the newest
        // Feed; the returned list always holds exactly this one entry.
        mFeed = new Feed<>(customFeedList, mNativeBannerAd);
        feedList.add(mFeed);
        return feedList;
    }

    @Override
    public FeedType getFeedType(NativeBannerAd nativeBannerAd) {
        // Native banners are always presented as small-image feeds, whatever the ad contains.
        return FeedType.SMALL_IMAGE;
    }

    @Override
    public FeedData getFeedData(NativeBannerAd nativeBannerAd) {
        FeedData feedData = new FeedData();
        // Content is read from the field mNativeBannerAd, the ad loaded last, using the
        // NATIVE_BANNER mode.
        FacebookNativeHelper.fillAdContentInfo(feedData, mNativeBannerAd, FacebookAdMode.FeedListMode.NATIVE_BANNER);
        return feedData;
    }

    @Override
    public View getView(NativeBannerAd nativeBannerAd,
                        FeedType feedType, NativeAdLayout nativeAdLayout) {
        return FacebookNativeHelper.fillNativeAdLayout(nativeBannerAd, nativeAdLayout);
    }

    @Override
    public void destroy() {
        // The guard covers destroy being called before any loadAd, when no ad has been created.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
    }
}
