/* Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded): plain, no network. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Loads and shows as FullScreenStandIn says, with the reward. Metadata never changes. */
public abstract class RewardedAd extends FullScreenStandIn {
    private RewardedAd(String adUnitId) {
        super("rewarded", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        final RewardedAd ad = new Loaded(adUnitId);
        ad.postLoad(() -> loadCallback.onAdLoaded(ad), loadCallback::onAdFailedToLoad);
    }

    public void setOnAdMetadataChangedListener(OnAdMetadataChangedListener listener) {
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        postShow(rewardListener);
    }

    private static final class Loaded extends RewardedAd {
        Loaded(String adUnitId) {
            super(adUnitId);
        }
    }
}
