/* Stand-in for AppLovin MAX's MaxNativeAdViewBinder (com.applovin.mediation.nativeAds): plain, no network; holds the root view and the call-to-action button id (the only asset MaxNativeAdView looks up). */
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View root;
    final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder b) {
        root = b.root;
        callToActionButtonId = b.callToActionButtonId;
    }

    public static class Builder {
        private final View root;
        private int callToActionButtonId = View.NO_ID;

        public Builder(View root) {
            this.root = root;
        }

        /**
         * These setters ignore their ids in this stub; AppLovin MAX binds those views.
         */
        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
