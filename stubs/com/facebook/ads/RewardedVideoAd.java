/* Stand-in for Facebook Audience Network's RewardedVideoAd (com.facebook.ads): plain, no network; load and show as FullScreenAd says; show reports onLoggingImpression, onRewardedVideoCompleted, onRewardedVideoClosed, posted to the main looper in that order. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config != null ? config.mListener : null);
    }

    @Override
    void postShowEvents(RewardedVideoAdListener listener) {
        mMainHandler.post(() -> listener.onLoggingImpression(this));
        mMainHandler.post(listener::onRewardedVideoCompleted);
        mMainHandler.post(listener::onRewardedVideoClosed);
    }

    public class RewardedVideoLoadAdConfigBuilder {
        private RewardedVideoAdListener mListener;

        RewardedVideoLoadAdConfigBuilder() {
        }

        /**
         * The bid is ignored here, unlike Audience Network, which loads the ad that the bid
         * payload names.
         */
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
