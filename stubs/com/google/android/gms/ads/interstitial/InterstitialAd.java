/* Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial): plain, no network. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;

/** Loads and shows as FullScreenStandIn says; no reward. */
public abstract class InterstitialAd extends FullScreenStandIn {
    private InterstitialAd(String adUnitId) {
        super("interstitial", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new Loaded(adUnitId);
        ad.postLoad(() -> loadCallback.onAdLoaded(ad), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        postShow(null);
    }

    private static final class Loaded extends InterstitialAd {
        Loaded(String adUnitId) {
            super(adUnitId);
        }
    }
}
