/*
 * Stand-in for AppLovin's AppLovinInterstitialAd (com.applovin.adview): plain, no network. The
 * dialog is ready while the ad service has delivered an ad not yet shown; showAndRender reports
 * adDisplayed, video began, video ended, adHidden, each posted to the main looper in that order.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinStandIn;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog();
    }

    private static final class Dialog implements AppLovinInterstitialAdDialog {
        private volatile AppLovinAdDisplayListener displayListener;
        private volatile AppLovinAdVideoPlaybackListener videoListener;

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        /**
         * The listener is dropped in this stub; the AppLovin dialog reports ad clicks to it.
         */
        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
        }

        @Override
        public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            videoListener = listener;
        }

        @Override
        public boolean isAdReadyToDisplay() {
            return AppLovinStandIn.hasDeliveredAd();
        }

        @Override
        public void showAndRender(AppLovinAd requested) {
            final AppLovinAd ad = AppLovinStandIn.takeDeliveredAd(requested);
            if (ad == null) {
                Log.w("AppLovinSdk", "showAndRender: no ad to show");
                return;
            }
            AppLovinStandIn.postShow(ad, displayListener, videoListener, null);
        }
    }
}
