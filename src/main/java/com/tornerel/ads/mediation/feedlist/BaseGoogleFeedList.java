/*
 * Shared Google Mobile Ads native-ad loading for feed lists. loadAd clears earlier results,
 * snapshots the requested count and builds an AdLoader whose callback adds each NativeAd to a
 * lock-guarded list; subclasses call super.loadAd() and then send the actual request on adLoader.
 * When loading stops or the requested count has arrived, the callback reports loaded, or NO_FILL
 * if nothing came back. getFeedList wraps the collected ads as Feed objects and keeps them, so the
 * opened callback can find the clicked feed. Feed data and views are built by
 * GoogleAdNativeHelper, and destroy releases the collected ads.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdNativeHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseGoogleFeedList extends CustomFeedList {
    /**
     * Ads from the current load; guarded by lock and cleared by both loadAd and destroy.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Serializes the SDK load callbacks with getFeedList, destroy and the clearing in loadAd.
     */
    private final Object lock = new Object();
    /**
     * Every Feed handed out by getFeedList; it only grows and is searched when an ad is opened.
     */
    private List<Feed<NativeAd>> feedNativeAds = new ArrayList<>();
    private Context context;
    private ILineItem lineItem;
    private AdListener adListener;
    /**
     * Package-private so subclasses can send the request; it stays null until loadAd runs.
     */
    AdLoader adLoader;
    /**
     * A snapshot of getCount() taken at load time and used as the completion threshold.
     */
    private int requestCount;

    BaseGoogleFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;

        GoogleAdHelper.init(context);

        adListener = new AdListener() {
            @Override public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
            }

            @Override public void onAdImpression() {
                LogUtil.d(TAG, "onAdImpression");
                // Impressions are reported with a null feed, so the listener is not told which ad
                // was shown.
                getFeedAdListener().onAdShown(null);
            }

            @Override public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            // Clicks reach the feed listener through onAdOpened; onAdClicked above only logs.
            @Override public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
                Feed<NativeAd> feed = null;
                // A feed is looked up only when one ad was requested and one is held. For example,
                // with getCount() of 3 the listener gets a null feed even when an ad was opened.
                if (getCount() == 1 && !nativeAds.isEmpty()) {
                    feed = Feed.findFeed(nativeAds.get(0), feedNativeAds);
                    getFeedAdListener().onAdClicked(feed);
                } else {
                    getFeedAdListener().onAdClicked(feed);
                }
            }

            @Override public void onAdClosed() {
                LogUtil.d(TAG, "onAdClosed");
                getFeedAdListener().onAdClosed(null);
            }

            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                getFeedAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
            }
        };
    }

    @Override public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    private NativeAdOptions buildNativeAdOptions() {
        // The ad config's mute setting becomes the start-muted option for video creatives.
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(muted)
                .build();

        return new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
    }

    @Override protected void loadAd() {
        synchronized (lock) {
            // Drops ads from a previous load so the completion count below starts from zero.
            nativeAds.clear();
        }
        requestCount = getCount();

        // The loader is only built here; nothing is requested until a subclass calls loadAd or
        // loadAds on it.
        adLoader = new AdLoader.Builder(context, GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()))
                .withNativeAdOptions(buildNativeAdOptions())
                .withAdListener(adListener)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override public void onNativeAdLoaded(NativeAd nativeAd) {
                        synchronized (lock) {
                            if (nativeAd != null) {
                                LogUtil.d(TAG, "onNativeAdLoaded");
                                nativeAds.add(nativeAd);
                            } else {
                                LogUtil.d(TAG, "onNativeAdLoaded but NativeAd is null");
                            }
                            // Call callback methods after loading all the ads.
                            if (!adLoader.isLoading() || nativeAds.size() == requestCount) {
                                // Completion example: with requestCount 3, the third arriving ad
                                // makes the size 3 and reports loaded even while isLoading() is
                                // still true. A null ad that arrives after loading has stopped,
                                // with the list still empty, reports NO_FILL.
                                if (nativeAds.isEmpty()) {
                                    getFeedAdListener().onAdFailedToLoad(
                                            AdError.NO_FILL().appendError("onNativeAdLoaded But List is Empty"));
                                } else {
                                    LogUtil.d(TAG, "onNativeAdLoaded, count: " + nativeAds.size());
                                    // The response info comes from the ad that completed the
                                    // batch, and is null if that callback's ad was null.
                                    setSecondaryLineItem(GoogleAdHelper.generateSecondaryLineItem(TAG,
                                            GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()),
                                            nativeAd != null ? nativeAd.getResponseInfo() : null));
                                    getFeedAdListener().onAdLoaded();
                                }
                            }
                        }
                    }
                }).build();
    }

    /**
     * Each call creates new Feed objects and appends them to feedNativeAds, so repeated calls add
     * more entries there.
     */
    @Override public List<Feed<NativeAd>> getFeedList() {
        List<Feed<NativeAd>> feedList = new ArrayList<>();
        synchronized (lock) {
            Feed<NativeAd> feed;
            for (NativeAd nativeAd : nativeAds) {
                feed = new Feed<>(this, nativeAd);
                feedList.add(feed);
            }
            feedNativeAds.addAll(feedList);
        }
        return feedList;
    }

    @Override
    protected FeedData getFeedData(Object data) {
        // data must be a Google NativeAd, or the cast throws.
        return buildFeedData((NativeAd) data);
    }

    protected FeedData buildFeedData(NativeAd nativeAd) {
        FeedData feedData = new FeedData();
        GoogleAdNativeHelper.fillAdContentInfo(feedData, nativeAd);
        return feedData;
    }

    @Override
    public FeedType getFeedType(Object data) {
        return getFeedType((NativeAd) data);
    }

    public FeedType getFeedType(NativeAd nativeAd) {
        VideoController videoController = GoogleAdNativeHelper.getVideoController(nativeAd);
        // VIDEO only when a video controller exists and reports video content; otherwise
        // LARGE_IMAGE, and never UNKNOWN.
        return videoController != null && videoController.hasVideoContent() ? FeedType.VIDEO : FeedType.LARGE_IMAGE;
    }

    @Override
    protected View getView(Object data, FeedType feedType, NativeAdLayout adLayout) {
        return fillNativeAdView((NativeAd) data, feedType, adLayout);
    }

    protected View fillNativeAdView(NativeAd nativeAd, FeedType feedType, NativeAdLayout adLayout) {
        // Views are filled using the constructor's context, not the layout's context.
        return GoogleAdNativeHelper.fillNativeAdView(context, nativeAd, adLayout);
    }
    
    @Override protected void destroy() {
        // Only nativeAds is emptied; Feed objects already in feedNativeAds still hold references
        // to the destroyed ads.
        synchronized (lock) {
            for (NativeAd nativeAd : nativeAds) {
                nativeAd.destroy();
            }
            nativeAds.clear();
        }
    }

    @Override public String getMediationVersion() {
        return "19.7.0.1";
    }
}
