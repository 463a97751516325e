/* Stand-in for AppLovin MAX's MaxNativeAdViewBinder (com.applovin.mediation.nativeAds): plain, no network; holds the root view and the asset view ids. */
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View root;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int advertiserTextViewId;
    final int iconImageViewId;
    final int mediaContentViewGroupId;
    final int optionsContentViewGroupId;
    final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder b) {
        root = b.root;
        titleTextViewId = b.titleTextViewId;
        bodyTextViewId = b.bodyTextViewId;
        advertiserTextViewId = b.advertiserTextViewId;
        iconImageViewId = b.iconImageViewId;
        mediaContentViewGroupId = b.mediaContentViewGroupId;
        optionsContentViewGroupId = b.optionsContentViewGroupId;
        callToActionButtonId = b.callToActionButtonId;
    }

    public static class Builder {
        private final View root;
        private int titleTextViewId = View.NO_ID;
        private int bodyTextViewId = View.NO_ID;
        private int advertiserTextViewId = View.NO_ID;
        private int iconImageViewId = View.NO_ID;
        private int mediaContentViewGroupId = View.NO_ID;
        private int optionsContentViewGroupId = View.NO_ID;
        private int callToActionButtonId = View.NO_ID;

        public Builder(View root) {
            this.root = root;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            optionsContentViewGroupId = id;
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
