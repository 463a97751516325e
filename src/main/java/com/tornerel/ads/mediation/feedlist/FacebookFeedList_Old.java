/*
 * Loads a batch of Facebook native ads through one NativeAdsManager, sized to getCount() and built
 * in the constructor with auto refresh turned off. When ads load, each unique ad is pulled, null
 * and invalidated ones are skipped, and the survivors replace the lock-guarded list, which is
 * reported as loaded or as INTERNAL_ERROR if none are left. getFeedList wraps the stored ads as
 * Feed objects, getView and getFeedType work on one ad at a time, and destroy unregisters and
 * destroys each stored ad.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.FacebookHelper;
import com.tornerel.ads.mediation.helper.FacebookNativeHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FacebookFeedList_Old extends CustomFeedList<NativeAd> {
    /**
     * Created once in the constructor; every loadAd reuses it.
     */
    private NativeAdsManager mNativeAdsManager;
    /**
     * Ads from the last successful load; guarded by mLock.
     */
    private List<NativeAd> mNativeAdList = new ArrayList<>();
    private final Object mLock = new Object();
    private List<Feed<NativeAd>> mFeedList = new ArrayList<>();

    public FacebookFeedList_Old(Context context, ILineItem lineItem) {
        super(context, lineItem);
        FacebookHelper.init(context);

        mNativeAdsManager = new NativeAdsManager(context,
                FacebookHelper.getPlacementId(lineItem.getServerExtras()),
                getCount());
        // With auto refresh off, the stored ads change only when loadAd is called.
        mNativeAdsManager.disableAutoRefresh();
        mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override public void onAdsLoaded() {
                List<NativeAd> nativeAdList = new ArrayList<>();
                // nextNativeAd is called once per unique ad, so the loop never pulls more ads than
                // the manager reports.
                int uniqueNativeAdCount = mNativeAdsManager.getUniqueNativeAdCount();
                LogUtil.d(TAG, "UniqueNativeAdCount: " + uniqueNativeAdCount);
                NativeAd nativeAd;
                for (int i = 0; i < uniqueNativeAdCount; i++) {
                    nativeAd = mNativeAdsManager.nextNativeAd();
                    if (nativeAd != null) {
                        // Invalidated ads are skipped, so fewer than the unique count may be kept.
                        if (nativeAd.isAdInvalidated()) {
                            continue;
                        }
                        nativeAdList.add(nativeAd);
                    }
                }
                if (!nativeAdList.isEmpty()) {
                    // The list is replaced only when at least one ad survives. For example, a
                    // second load where every ad is invalidated reports a failure and keeps the
                    // first batch.
                    synchronized (mLock) {
                        mNativeAdList.clear();
                        mNativeAdList.addAll(nativeAdList);
                    }
                    getFeedAdListener().onAdLoaded();
                } else {
                    getFeedAdListener().onAdFailedToLoad(
                            AdError.INTERNAL_ERROR().appendError("onAdsLoaded But NativeAdList is Null Or Empty"));
                }
            }

            @Override public void onAdError(com.facebook.ads.AdError adError) {
                getFeedAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }
        });
    }

    @Override protected void loadAd() {
        // MediaCacheFlag.ALL asks the SDK to cache every media asset before the ads are reported
        // as loaded.
        mNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override protected View getView(NativeAd nativeAd, FeedType feedType, NativeAdLayout adLayout) {
        return FacebookNativeHelper.fillNativeAdLayout(nativeAd, adLayout);
    }

    @Override public FeedType getFeedType(NativeAd nativeAd) {
        NativeAd.AdCreativeType creativeType = nativeAd.getAdCreativeType();
        // Carousels are shown as large images; any other creative type maps to UNKNOWN.
        switch (creativeType) {
            case VIDEO:
                return FeedType.VIDEO;
            case IMAGE:
            case CAROUSEL:
                return FeedType.LARGE_IMAGE;
            default:
                return FeedType.UNKNOWN;
        }
    }

    /**
     * New Feed objects are made on each call and appended to mFeedList.
     */
    @Override public List<Feed<NativeAd>> getFeedList() {
        List<Feed<NativeAd>> feedList = new ArrayList<>();
        synchronized (mLock) {
            Feed<NativeAd> feed;
            for (NativeAd nativeAd : mNativeAdList) {
                feed = new Feed<>(this, nativeAd);
                feedList.add(feed);
            }
            mFeedList.addAll(feedList);
        }
        return feedList;
    }

    @Override protected void destroy() {
        synchronized (mLock) {
            // Each ad is unregistered from its view before it is destroyed.
            for (NativeAd nativeAd : mNativeAdList) {
                nativeAd.unregisterView();
                nativeAd.destroy();
            }
        }
    }
}
