/* Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads): plain, no network; load and show as FullScreenAd says; show reports onInterstitialDisplayed, onLoggingImpression, onInterstitialDismissed, posted to the main looper in that order. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config != null ? config.mListener : null);
    }

    @Override
    void postShowEvents(InterstitialAdListener listener) {
        mMainHandler.post(() -> listener.onInterstitialDisplayed(this));
        mMainHandler.post(() -> listener.onLoggingImpression(this));
        mMainHandler.post(() -> listener.onInterstitialDismissed(this));
    }

    public class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener mListener;

        InterstitialLoadAdConfigBuilder() {
        }

        /**
         * The bid is ignored here, unlike Audience Network, which loads the ad that the bid
         * payload names.
         */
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
