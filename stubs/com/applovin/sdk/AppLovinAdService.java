/*
 * Stand-in for AppLovin's AppLovinAdService (com.applovin.sdk): plain, no network. A request with
 * a non-empty zone id / ad token (or a size) delivers an ad, posted to the main looper; an empty
 * one fails with AppLovinStandIn.ERROR_INVALID_REQUEST, posted too.
 */
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AppLovinAdService {
    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    /** A token derived from the app: "applovin-bid-token-" + package name. */
    public String getBidToken() {
        return "applovin-bid-token-" + context.getPackageName();
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        load(!TextUtils.isEmpty(adToken), "token:" + adToken, listener);
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        load(adSize != null, "size:" + adSize, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(!TextUtils.isEmpty(zoneId), "zone:" + zoneId, listener);
    }

    private void load(final boolean valid, final String source, final AppLovinAdLoadListener listener) {
        Log.d("AppLovinSdk", "load " + source);
        AppLovinStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    AppLovinAd ad = new AppLovinAd() {
                    };
                    AppLovinStandIn.delivered(ad);
                    if (listener != null) listener.adReceived(ad);
                } else if (listener != null) {
                    listener.failedToReceiveAd(AppLovinStandIn.ERROR_INVALID_REQUEST);
                }
            }
        });
    }
}
