/*
 * Stand-in plumbing shared by the Facebook Audience Network full-screen ad stand-ins (InterstitialAd
 * and RewardedVideoAd extend it); not an Audience Network type. load reports onAdLoaded (or onError
 * for an empty placement id); show of a loaded ad posts the format's events; all posted to the main
 * looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private L mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    FullScreenAd(String placementId) {
        mPlacementId = placementId;
    }

    void load(final L listener) {
        mListener = listener;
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
        if (mListener != null) {
            postShowEvents(mListener);
        }
        return true;
    }

    /** Posts the format's show events, in order. */
    abstract void postShowEvents(L listener);

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }
}
