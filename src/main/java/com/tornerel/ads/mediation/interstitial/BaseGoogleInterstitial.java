/*
 * Serves as the shared base for Google Mobile Ads interstitials, with subclasses supplying only
 * the AdRequest through createAdRequest. loadAd applies the mute state and loads with the
 * application context. On success it keeps the InterstitialAd, turns on immersive mode, and
 * attaches a full-screen callback that maps shown, failed-to-show and dismissed events onto
 * getAdListener(). It also attaches a paid-event listener that only logs, and then reports the
 * load. show re-applies mute and presents the ad through SpecialsBridge on the given Activity, or
 * on the stored context if that is an Activity.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleInterstitial extends CustomInterstitial {

    @Override
    public String getNetworkSdkVersion() {
        return GoogleAdHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed string is returned here, unlike getNetworkSdkVersion, which asks the helper.
        return "19.7.0.1";
    }

    private Context context;
    private ILineItem lineItem;

    private InterstitialAd interstitialAd;

    BaseGoogleInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The context passed in is stored: loads use its application context, and show falls back
        // to it when it is an Activity.
        this.context = context;
        this.lineItem = lineItem;

        // The helper is initialized for every context type, unlike adapters that require an
        // Activity up front.
        GoogleAdHelper.init(context);
    }

    @Override
    protected void loadAd() {
        // Muting is set before the load as well as before show.
        applyMutedState();

        // The load needs only the application context; an Activity is needed at show time instead.
        InterstitialAd.load(context.getApplicationContext(),
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()),
                createAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        LogUtil.d(TAG, "onAdLoaded");
                        // Set secondaryLineItem.
                        setSecondaryLineItem(GoogleAdHelper.generateSecondaryLineItem(TAG,
                                ad.getAdUnitId(), ad.getResponseInfo()));
                        // The ad reference is assigned only on a successful load, so a failed load
                        // never sets it.
                        interstitialAd = ad;
                        interstitialAd.setImmersiveMode(true);
                        // The callbacks are attached before onAdLoaded is forwarded, so a show
                        // triggered right after loading already reports its events.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogUtil.d(TAG, "onAdShowedFullScreenContent");
                                getAdListener().onAdShown();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                LogUtil.e(TAG, "onAdFailedToShowFullScreenContent: " + GoogleAdHelper.getAdErrorDesc(adError));
                                // A show failure is reported as a close, matching how a dismissal
                                // ends the show flow.
                                getAdListener().onAdClosed();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                LogUtil.d(TAG, "onAdDismissedFullScreenContent");
                                getAdListener().onAdClosed();
                            }
                        });
                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Paid events are only logged here and are not forwarded to
                                // getAdListener(); a null AdValue is logged as such.
                                LogUtil.d(TAG, "onPaidEvent : " + (adValue != null ?
                                        ("CurrencyCode: " + adValue.getCurrencyCode() +
                                                ", PrecisionType(): " + adValue.getPrecisionType() +
                                                ", ValueMicros: " + adValue.getValueMicros())
                                        : "AdValue is null"));
                            }
                        });
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                        GoogleAdHelper.logResponseInfo(TAG, loadAdError.getResponseInfo());
                        // The Google load error is converted by the helper into the library's
                        // AdError type, after its response info has been logged.
                        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
                    }
                });
    }

    @Override
    protected void show(Activity activity) {
        applyMutedState();
        // The passed Activity is preferred. Otherwise the stored context is used if it is an
        // Activity. If neither applies, only an error is logged and no listener callback fires.
        if (activity != null) {
            SpecialsBridge.interstitialAdShow(interstitialAd, activity);
        } else {
            if (context instanceof Activity) {
                SpecialsBridge.interstitialAdShow(interstitialAd, (Activity) context);
            } else {
                LogUtil.e(TAG, "Can't show, Context is not Activity");
            }
        }
    }

    /**
     * Nothing is released; the stored InterstitialAd reference is left as is.
     */
    @Override
    protected void destroy() {
    }

    private void applyMutedState() {
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);
        // MobileAds.setAppMuted is app-wide, so this setting also applies to other Google ads in
        // the process.
        MobileAds.setAppMuted(muted);
    }

    /**
     * Called once per loadAd, so each load gets a request built by the subclass.
     */
    protected abstract AdRequest createAdRequest();
}
