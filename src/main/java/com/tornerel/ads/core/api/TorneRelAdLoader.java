package com.tornerel.ads.core.api;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One RewardedVideoAd per ad unit, kept for the app's lifetime.
 */
public class TorneRelAdLoader {
    private static final Map<String, RewardedVideoAd> rewardedVideos = new HashMap<>();

    /** The ad unit's RewardedVideoAd, made with this context on the first call. */
    public static synchronized RewardedVideoAd getRewardedVideo(Context context, String adUnitId) {
        // Later calls return the same instance and ignore their context, so the first caller's
        // context is kept for the app's lifetime.
        RewardedVideoAd rewardedVideoAd = rewardedVideos.get(adUnitId);
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context);
            rewardedVideoAd.setAdUnitId(adUnitId);
            rewardedVideos.put(adUnitId, rewardedVideoAd);
        }
        return rewardedVideoAd;
    }

    public static void loadRewardedVideo(Context context, String adUnitId) {
        // The lock is held only inside getRewardedVideo; loadAd runs outside it.
        getRewardedVideo(context, adUnitId).loadAd();
    }

    public static synchronized boolean isRewardedVideoReady(String adUnitId) {
        RewardedVideoAd rewardedVideoAd = rewardedVideos.get(adUnitId);
        // An ad unit never loaded or fetched counts as not ready, without creating an instance.
        return rewardedVideoAd != null && rewardedVideoAd.isReady();
    }

    public static void showRewardedVideo(Activity activity, String adUnitId) {
        RewardedVideoAd rewardedVideoAd;
        // Only the map lookup is locked, so show runs outside the lock.
        synchronized (TorneRelAdLoader.class) {
            rewardedVideoAd = rewardedVideos.get(adUnitId);
        }
        // An unknown ad unit is ignored: nothing is created, shown or reported.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show(activity);
        }
    }
}
