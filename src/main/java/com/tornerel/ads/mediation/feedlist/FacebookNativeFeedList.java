/*
 * Adapts a native ad from the Facebook Audience Network SDK into feed-list entries for the
 * mediation layer, keeping every Feed it hands out so SDK events can be matched to the right one.
 * headerBidding optionally stores a bid response; loadAd loads by that bid's placement ID and
 * payload, or by the placement ID in the line item's server extras when none is stored. After a
 * load, getFeedList wraps the current ad in a new Feed and adds it to mFeedList, where click and
 * impression callbacks look it up by ad instance. getFeedType, getFeedData and getView describe
 * and render a given ad, and destroy releases the latest one.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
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

public class FacebookNativeFeedList extends BaseFeedList<NativeAd> {
    private Context mContext;
    private ILineItem mLineItem;
    private NativeAd mNativeAd;
    private FacebookBidHelper.BidResponse mBidResponse;
    /**
     * Every Feed built by getFeedList accumulates here, and nothing in this class removes entries,
     * so a callback from an earlier ad can still be matched. Example: after two
     * load-and-getFeedList rounds the list holds two Feeds, and a click on the first ad looks up
     * the first Feed.
     */
    private List<Feed<NativeAd>> mFeedList = new ArrayList<>();

    public FacebookNativeFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener, HeaderBiddingListener headerBiddingListener) {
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
        // Only a successful bid sets mBidResponse; an earlier bid's is dropped first, so after a
        // failed bid the field is null.
        mBidResponse = null;
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, FacebookAdBidFormat.NATIVE,
                getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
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
                // The Feed is found by matching the reporting ad instance against mFeedList; an
                // event from a source that is not a NativeAd is reported with a null Feed.
                if (ad instanceof NativeAd) {
                    getFeedAdListener().onAdClicked(Feed.findFeed((NativeAd) ad, mFeedList));
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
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
                if (ad instanceof NativeAd) {
                    // Uses the same instance lookup as clicks, so impressions from older ads are
                    // attributed to their own Feed.
                    getFeedAdListener().onAdShown(Feed.findFeed((NativeAd) ad, mFeedList));
                } else {
                    getFeedAdListener().onAdShown(null);
                }
            }
        };

        // A stored bid switches loading to the bid's own placement ID and payload; otherwise the
        // placement ID comes from the line item's server extras. Both paths request caching of all
        // media.
        if (mBidResponse != null) {
            // Each load replaces mNativeAd, so isReady, getFeedList and destroy act only on the
            // newest ad.
            mNativeAd = new NativeAd(mContext, mBidResponse.getBid().getPlacementId());

            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());

        } else {
            mNativeAd = new NativeAd(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()));

            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());
        }
    }

    @Override
    public boolean isReady() {
        // Ready means an ad exists, has loaded and has not been invalidated by the SDK; a load
        // still in flight or an invalidated ad gives false.
        return mNativeAd != null && mNativeAd.isAdLoaded()
                && !mNativeAd.isAdInvalidated();
    }

    @Override
    public List<Feed<NativeAd>> getFeedList(CustomFeedList<NativeAd> customFeedList) {
        List<Feed<NativeAd>> feedList = new ArrayList<>();
        // Builds one Feed for the newest ad and also records it in mFeedList so later events can
        // be traced back to it.
        feedList.add(new Feed<>(customFeedList, mNativeAd));
        mFeedList.addAll(feedList);
        return feedList;
    }

    @Override
    public FeedType getFeedType(NativeAd nativeAd) {
        // The feed type is chosen per ad by the helper from the ad passed in, rather than being
        // fixed.
        return FacebookNativeHelper.getFeedType(nativeAd);
    }

    @Override
    public FeedData getFeedData(NativeAd nativeAd) {
        FeedData feedData = new FeedData();
        // Content is read from the ad passed in, using the NATIVE mode.
        FacebookNativeHelper.fillAdContentInfo(feedData, nativeAd, FacebookAdMode.FeedListMode.NATIVE);
        return feedData;
    }

    @Override
    public View getView(NativeAd nativeAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return FacebookNativeHelper.fillNativeAdLayout(nativeAd, nativeAdLayout);
    }

    @Override
    public void destroy() {
        // The guard covers destroy being called before any loadAd, when no ad has been created.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
