/* Stand-in for Facebook Audience Network's RewardedVideoAd (com.facebook.ads): plain, no network; load reports onAdLoaded (or onError for an empty placement id); show reports onLoggingImpression, onRewardedVideoCompleted, onRewardedVideoClosed; all posted to the main looper in that order. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        mListener = config != null ? config.mListener : null;
        final RewardedVideoAdListener listener = mListener;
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
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded && !mDestroyed;
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    /** Shows the loaded ad once; returns false (and reports nothing) when no ad is loaded. */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        mLoaded = false;
        final RewardedVideoAdListener listener = mListener;
        if (listener != null) {
            mMainHandler.post(() -> listener.onLoggingImpression(this));
            mMainHandler.post(listener::onRewardedVideoCompleted);
            mMainHandler.post(listener::onRewardedVideoClosed);
        }
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    public class RewardedVideoLoadAdConfigBuilder {
        private RewardedVideoAdListener mListener;

        RewardedVideoLoadAdConfigBuilder() {
        }

        public RewardedVideoLoadAdConfigBuilder withBid(String bid) {
            return this;
        }

        public RewardedVideoLoadAdConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(mListener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener mListener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            mListener = listener;
        }
    }
}
