/* Stand-in for Facebook Audience Network's NativeAdsManager (com.facebook.ads): plain, no network; loadAds makes `count` loaded NativeAds and reports onAdsLoaded (or onAdError for an empty placement id or a count below 1), posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final Context mContext;
    private final String mPlacementId;
    private final int mCount;
    private Listener mListener;
    private final List<NativeAd> mAds = new ArrayList<>();
    private int mNextIndex;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        mContext = context;
        mPlacementId = placementId;
        mCount = count;
    }

    public void disableAutoRefresh() {
        // No auto refresh in the stand-in.
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The cache flag is ignored here; Audience Network prefetches media by it.
     */
    public void loadAds(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final Listener listener = mListener;
            if (TextUtils.isEmpty(mPlacementId)) {
                if (listener != null) {
                    listener.onAdError(AdError.emptyPlacementId());
                }
                return;
            }
            if (mCount < 1) {
                if (listener != null) {
                    listener.onAdError(AdError.noFill("Requested ad count is " + mCount));
                }
                return;
            }
            mAds.clear();
            mNextIndex = 0;
            // Always exactly mCount ads here; Audience Network may fill fewer.
            for (int i = 0; i < mCount; i++) {
                NativeAd ad = new NativeAd(mContext, mPlacementId);
                ad.markLoaded();
                mAds.add(ad);
            }
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    /** Hands out the loaded ads in turn, starting over after the last one; null before a load. */
    public NativeAd nextNativeAd() {
        if (mAds.isEmpty()) {
            return null;
        }
        NativeAd ad = mAds.get(mNextIndex % mAds.size());
        mNextIndex++;
        return ad;
    }
}
