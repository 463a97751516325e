/* Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (com.google.android.gms.ads.rewardedinterstitial): plain, no network. */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

/** Load result of RewardedInterstitialAd.load; both methods do nothing unless overridden. */
public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
