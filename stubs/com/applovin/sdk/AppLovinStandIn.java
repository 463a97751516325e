/*
 * Stand-in plumbing shared by the AppLovin stand-ins (com.applovin.sdk and com.applovin.adview);
 * not an AppLovin type. Posts callbacks (and a show's sequence of them) to the main looper and
 * keeps the ads the ad service has delivered and that are not shown yet.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLovinStandIn {
    /** Error code given for a request with an empty zone id or ad token (an invalid request). */
    public static final int ERROR_INVALID_REQUEST = -22;
    /** Reward given by a rewarded show. */
    public static final String REWARD_CURRENCY = "coins";
    public static final String REWARD_AMOUNT = "1";

    private static final List<AppLovinAd> delivered = new ArrayList<>();

    private AppLovinStandIn() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void delivered(AppLovinAd ad) {
        synchronized (delivered) {
            delivered.add(ad);
        }
    }

    /** True while the ad service has delivered an ad that has not been shown. */
    public static boolean hasDeliveredAd() {
        synchronized (delivered) {
            return !delivered.isEmpty();
        }
    }

    /**
     * Takes {@code ad} out of the delivered ads and returns it; with a null {@code ad} takes the
     * oldest delivered ad (null if there is none).
     */
    public static AppLovinAd takeDeliveredAd(AppLovinAd ad) {
        synchronized (delivered) {
            if (ad != null) {
                delivered.remove(ad);
                return ad;
            }
            return delivered.isEmpty() ? null : delivered.remove(0);
        }
    }

    /**
     * Posts a show of {@code ad} to the main looper: adDisplayed, video began, video ended (fully
     * watched), userRewardVerified (when a reward listener is given), adHidden, in that order.
     */
    public static void postShow(final AppLovinAd ad, final AppLovinAdDisplayListener displayListener,
                                final AppLovinAdVideoPlaybackListener videoListener,
                                final AppLovinAdRewardListener rewardListener) {
        post(() -> {
            if (displayListener != null) displayListener.adDisplayed(ad);
        });
        post(() -> {
            if (videoListener != null) videoListener.videoPlaybackBegan(ad);
        });
        post(() -> {
            if (videoListener != null) videoListener.videoPlaybackEnded(ad, 100.0, true);
        });
        if (rewardListener != null) {
            post(() -> rewardListener.userRewardVerified(ad, rewardResponse()));
        }
        post(() -> {
            if (displayListener != null) displayListener.adHidden(ad);
        });
    }

    /** The response map given to userRewardVerified: never null. */
    private static Map<String, String> rewardResponse() {
        Map<String, String> map = new HashMap<>();
        map.put("currency", REWARD_CURRENCY);
        map.put("amount", REWARD_AMOUNT);
        return map;
    }
}
