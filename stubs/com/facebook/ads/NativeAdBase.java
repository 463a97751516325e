/* Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads): plain, no network; load reports onMediaDownloaded (with MediaCacheFlag.ALL) then onAdLoaded, or onError for an empty placement id, posted to the main looper; registering a view reports onLoggingImpression once, posted, and from then on a tap on a clickable view reports onAdClicked, posted. Text getters return fixed non-null strings; icon, cover image and rating are null. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private NativeAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;
    private boolean mImpressionLogged;

    NativeAdBase(String placementId) {
        mPlacementId = placementId;
    }

    public enum MediaCacheFlag {
        ALL
    }

    /** An image asset; the stand-in's ads have none. */
    public abstract static class Image {
        public abstract String getUrl();
    }

    /** A star rating; the stand-in's ads have none. */
    public abstract static class Rating {
        public abstract double getValue();
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        mListener = config != null ? config.mListener : null;
        final NativeAdListener listener = mListener;
        final boolean cacheMedia = config != null && config.mMediaCacheFlag == MediaCacheFlag.ALL;
        mMainHandler.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                if (listener != null) {
                    listener.onError(this, AdError.emptyPlacementId());
                }
                return;
            }
            mLoaded = true;
            mImpressionLogged = false;
            if (listener != null) {
                if (cacheMedia) {
                    listener.onMediaDownloaded(this);
                }
                listener.onAdLoaded(this);
            }
        });
    }

    /* Stand-in only: NativeAdsManager hands out ads that are already loaded. */
    void markLoaded() {
        mLoaded = true;
    }

    /* Called by the subclasses' registerViewForInteraction: the clickable views, or the view without them, take taps. */
    void onViewRegistered(View view, List<View> clickableViews) {
        final NativeAdListener listener = mListener;
        if (isAdLoaded() && listener != null) {
            for (View tapped : clickableViews != null && !clickableViews.isEmpty() ? clickableViews
                    : Collections.singletonList(view)) {
                if (tapped != null) {
                    tapped.setOnClickListener(v -> mMainHandler.post(() -> {
                        if (!mDestroyed) {
                            listener.onAdClicked(this);
                        }
                    }));
                }
            }
        }
        if (isAdLoaded() && !mImpressionLogged && listener != null) {
            mImpressionLogged = true;
            mMainHandler.post(() -> {
                if (!mDestroyed) {
                    listener.onLoggingImpression(this);
                }
            });
        }
    }

    public boolean isAdLoaded() {
        return mLoaded && !mDestroyed;
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    /**
     * Empty here, so click listeners set at registration stay; Audience Network unregisters the
     * views.
     */
    public void unregisterView() {
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    /**
     * Fixed text here; Audience Network returns the loaded ad's own text.
     */
    public String getAdHeadline() {
        return "Ad headline";
    }

    public String getAdBodyText() {
        return "Ad body text";
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    public class NativeLoadAdConfigBuilder {
        private MediaCacheFlag mMediaCacheFlag;
        private NativeAdListener mListener;

        NativeLoadAdConfigBuilder() {
        }

        /**
         * The bid is ignored here; Audience Network loads the ad of the bid payload.
         */
        public NativeLoadAdConfigBuilder withBid(String bid) {
            return this;
        }

        public NativeLoadAdConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            mMediaCacheFlag = flag;
            return this;
        }

        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            mListener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(mMediaCacheFlag, mListener);
        }
    }

    public static class NativeLoadAdConfig {
        final MediaCacheFlag mMediaCacheFlag;
        final NativeAdListener mListener;

        NativeLoadAdConfig(MediaCacheFlag flag, NativeAdListener listener) {
            mMediaCacheFlag = flag;
            mListener = listener;
        }
    }
}
