package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.helper.GoogleAdMode;

/**
 * AdMob splash: Google's app-open ad, in the orientation the server extras give.
 */
public class AdMobSplash extends CustomSplash {

    private final ILineItem lineItem;
    private AppOpenAd appOpenAd;

    public AdMobSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.lineItem = lineItem;
        // Initialises the Google helper in the constructor, so it is set up before loadAd uses its
        // request and ad unit helpers.
        GoogleAdHelper.init(context);
    }

    @Override
    protected void loadAd() {
        // Any value other than LANDSCAPE loads a portrait ad.
        int orientation = GoogleAdHelper.getSplashOrientation(lineItem.getServerExtras())
                == GoogleAdMode.SplashOrientation.LANDSCAPE
                ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        // Loads with the application context, so the pending load does not hold on to an activity.
        AppOpenAd.load(getContext().getApplicationContext(),
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()),
                GoogleAdHelper.getAdRequest(),
                orientation,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        LogUtil.d(TAG, "onAdLoaded");
                        // Records the line item that actually served the ad, taken from the loaded
                        // ad's unit id and response info.
                        setSecondaryLineItem(GoogleAdHelper.generateSecondaryLineItem(TAG,
                                ad.getAdUnitId(), ad.getResponseInfo()));
                        appOpenAd = ad;
                        // The content callback is set before onAdLoaded is reported, so it is in
                        // place before any show can happen.
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogUtil.d(TAG, "onAdShowedFullScreenContent");
                                getAdListener().onAdShown();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                LogUtil.e(TAG, "onAdFailedToShowFullScreenContent: " + GoogleAdHelper.getAdErrorDesc(adError));
                                // A failed show is reported as a close, the same as a normal
                                // dismissal, so the listener always gets an end to the splash.
                                getAdListener().onAdClosed();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                LogUtil.d(TAG, "onAdDismissedFullScreenContent");
                                getAdListener().onAdClosed();
                            }
                        });
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                        GoogleAdHelper.logResponseInfo(TAG, loadAdError.getResponseInfo());
                        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
                    }
                });
    }

    @Override
    protected void show(Activity activity) {
        // Call only after onAdLoaded; appOpenAd is assigned nowhere else.
        appOpenAd.show(activity);
    }
}
