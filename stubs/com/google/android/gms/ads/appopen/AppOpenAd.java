/* Stand-in for Google Mobile Ads' AppOpenAd (com.google.android.gms.ads.appopen): plain, no network. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenStandIn;
import com.google.android.gms.ads.LoadAdError;

/** Loads and shows as FullScreenStandIn says; no reward. The orientation is taken and not kept. */
public abstract class AppOpenAd extends FullScreenStandIn {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private AppOpenAd(String adUnitId) {
        super("app-open", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        final AppOpenAd ad = new Loaded(adUnitId);
        ad.postLoad(() -> loadCallback.onAdLoaded(ad), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        postShow(null);
    }

    /** Load result of AppOpenAd.load; both methods do nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    private static final class Loaded extends AppOpenAd {
        Loaded(String adUnitId) {
            super(adUnitId);
        }
    }
}
