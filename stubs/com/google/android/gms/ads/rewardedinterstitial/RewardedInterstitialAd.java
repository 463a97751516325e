/* Stand-in for Google Mobile Ads' RewardedInterstitialAd (com.google.android.gms.ads.rewardedinterstitial): plain, no network. */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.OnAdMetadataChangedListener;

/** Loads and shows as FullScreenStandIn says, with the reward. Metadata never changes. */
public abstract class RewardedInterstitialAd extends FullScreenStandIn {
    private RewardedInterstitialAd(String adUnitId) {
        super("rewarded-interstitial", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedInterstitialAdLoadCallback loadCallback) {
        final RewardedInterstitialAd ad = new Loaded(adUnitId);
        ad.postLoad(() -> loadCallback.onAdLoaded(ad), loadCallback::onAdFailedToLoad);
    }

    public void setOnAdMetadataChangedListener(OnAdMetadataChangedListener listener) {
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        postShow(rewardListener);
    }

    private static final class Loaded extends RewardedInterstitialAd {
        Loaded(String adUnitId) {
            super(adUnitId);
        }
    }
}
