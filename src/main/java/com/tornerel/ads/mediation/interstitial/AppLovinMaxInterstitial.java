/*
 * Wraps an AppLovin MAX interstitial so it can be driven through the CustomInterstitial contract.
 * The constructor starts SDK initialization when it is given an Activity. loadAd checks the app
 * key metadata and the Activity context, then defers the real work to an SDK-initialized callback,
 * which builds the MaxInterstitialAd and starts loading. MAX listener events are translated into
 * getAdListener() calls. show applies the configured mute state and shows the ad, with a placement
 * when a scene id is set, and destroy releases the MAX ad if one was created.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.AppLovinMaxHelper;

public class AppLovinMaxInterstitial extends CustomInterstitial {

    @Override
    public String getNetworkSdkVersion() {
        return AppLovinMaxHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return AppLovinMaxHelper.getMediationVersion();
    }

    private Context context;
    private ILineItem lineItem;

    private MaxInterstitialAd maxInterstitialAd;

    /**
     * Initialization happens only for an Activity context; with any other Context nothing is set
     * up here, and loadAd later reports an invalid request.
     */
    public AppLovinMaxInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);

        this.context = context;
        this.lineItem = lineItem;

        if (context instanceof Activity) {
            AppLovinMaxHelper.init((Activity) context);
        }
    }

    @Override
    protected void loadAd() {
        // The key metadata check runs before the Activity check, so a missing key is reported even
        // when the context is also not an Activity.
        if (!AppLovinMaxHelper.hasAppLovinKeyMetaData(context)) {
            getAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAppLovinKeyNotSetError());
            return;
        }
        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context must be Activity"));
            return;
        }

        // Loading is deferred until the helper reports the SDK as initialized, so
        // maxInterstitialAd stays null and isReady returns false until this callback has run.
        AppLovinMaxHelper.registerInitListener(new AppLovinMaxHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                LogUtil.d(TAG, "onSdkInitialized");
                createAndLoadAd();
            }
        });
    }

    private void createAndLoadAd() {
        // Consent is applied before the ad object is created and loaded, so the request made by
        // loadAd below follows it.
        AppLovinMaxHelper.setGdprConsent(context);
        // The Activity cast relies on loadAd, which returns before registering the init listener
        // when the context is not an Activity.
        maxInterstitialAd = new MaxInterstitialAd(AppLovinMaxHelper.getAdUnitId(lineItem.getServerExtras()), (Activity) context);

        maxInterstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                // The secondary line item is set before onAdLoaded is forwarded, so code reacting
                // to the load already sees it.
                AppLovinMaxHelper.logMaxAd(TAG, "onAdLoaded", ad);
                // Interstitial ad is ready to be shown. maxInterstitialAd.isReady() will now return 'true'
                // Set secondaryLineItem.
                setSecondaryLineItem(AppLovinMaxHelper.generateSecondaryLineItem(TAG, ad));
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LogUtil.e(TAG, "onAdLoadFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
                // Interstitial ad failed to load
                getAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAdError(error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayed", ad);
                // Interstitial ad displayed.
                getAdListener().onAdShown();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayFailed", ad);
                LogUtil.e(TAG, "onAdDisplayFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
                // A display failure has no separate event upstream; it is reported as a close, so
                // the caller's show flow ends the same way as a normal dismissal.
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdClicked", ad);
                // Interstitial ad clicked.
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdHidden", ad);
                // Interstitial ad hidden.
                getAdListener().onAdClosed();
            }
        });

        // Paid revenue events are logged and passed to the helper's revenue callback rather than
        // to getAdListener().
        maxInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdRevenuePaid", ad);
                AppLovinMaxHelper.callbackAdRevenue(ad);
            }
        });

        // The outcome arrives asynchronously through onAdLoaded or onAdLoadFailed above.
        maxInterstitialAd.loadAd();
    }

    @Override
    protected boolean isReady() {
        // False before createAndLoadAd has run, for example while the SDK is still initializing,
        // and false until MAX reports the ad as loaded.
        return maxInterstitialAd != null && maxInterstitialAd.isReady();
    }

    @Override
    protected void show(Activity activity) {
        applyMutedState();
        String sceneId = getSceneId();
        LogUtil.d(TAG, "show sceneId: " + sceneId);
        // A null or empty scene id falls back to showAd() without a placement name; any other
        // value is passed as the placement.
        if (!TextUtils.isEmpty(sceneId)) {
            maxInterstitialAd.showAd(sceneId);
        } else {
            maxInterstitialAd.showAd();
        }
    }

    private void applyMutedState() {
        // The mute flag is read from the ad config on every show, so a change made after loading
        // still takes effect.
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig Muted: " + muted);
        AppLovinMaxHelper.setMuted(TAG, context, muted);
    }

    @Override
    protected void destroy() {
        // The null check covers destroy being called before the SDK-initialized callback created
        // the ad.
        if (maxInterstitialAd != null) {
            maxInterstitialAd.destroy();
        }
    }
}
