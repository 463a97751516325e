/* Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads): plain, no network; load reports onAdLoaded (or onError for an empty placement id); show reports onInterstitialDisplayed, onLoggingImpression, onInterstitialDismissed; all posted to the main looper in that order. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        mListener = config != null ? config.mListener : null;
        final InterstitialAdListener listener = mListener;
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
        final InterstitialAdListener listener = mListener;
        if (listener != null) {
            mMainHandler.post(() -> listener.onInterstitialDisplayed(this));
            mMainHandler.post(() -> listener.onLoggingImpression(this));
            mMainHandler.post(() -> listener.onInterstitialDismissed(this));
        }
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    public class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener mListener;

        InterstitialLoadAdConfigBuilder() {
        }

        public InterstitialLoadAdConfigBuilder withBid(String bid) {
            return this;
        }

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            mListener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(mListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener mListener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            mListener = listener;
        }
    }
}
