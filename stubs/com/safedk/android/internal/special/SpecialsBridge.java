/* Stand-in for SafeDK's SpecialsBridge (com.safedk.android.internal.special): plain, no network. */
package com.safedk.android.internal.special;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/** Logs the call and shows the Google ad; a null ad (show before load) is ignored. */
public class SpecialsBridge {
    private static final String TAG = "SpecialsBridge";

    private SpecialsBridge() {
    }

    public static void interstitialAdShow(InterstitialAd ad, Activity activity) {
        Log.d(TAG, "interstitialAdShow: " + (ad != null ? ad.getAdUnitId() : "null ad"));
        if (ad == null) {
            return;
        }
        ad.show(activity);
    }

    public static void rewardedAdShow(RewardedAd ad, Activity activity, OnUserEarnedRewardListener listener) {
        Log.d(TAG, "rewardedAdShow: " + (ad != null ? ad.getAdUnitId() : "null ad"));
        if (ad == null) {
            return;
        }
        ad.show(activity, listener);
    }
}
