/* Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial): plain, no network. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * load: a non-empty ad unit id posts onAdLoaded(ad), an empty or null one posts
 * onAdFailedToLoad(INVALID_REQUEST), both to the main looper. show: posts shown, the paid event
 * (if a listener is set), then dismissed; an ad shows once, a second show posts
 * onAdFailedToShowFullScreenContent.
 */
public abstract class InterstitialAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final AtomicInteger NEXT_RESPONSE = new AtomicInteger();

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean immersiveMode;
    private boolean shown;

    private InterstitialAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        final ResponseInfo responseInfo =
                new ResponseInfo("stand-in-interstitial-" + NEXT_RESPONSE.incrementAndGet(), null, null);
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadCallback != null) {
                        loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                                "Invalid request: the ad unit id is empty.", DOMAIN, null, responseInfo));
                    }
                }
            });
            return;
        }
        final InterstitialAd ad = new Loaded(adUnitId, responseInfo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setImmersiveMode(boolean immersiveModeEnabled) {
        this.immersiveMode = immersiveModeEnabled;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final OnPaidEventListener paidListener = onPaidEventListener;
        if (shown) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdFailedToShowFullScreenContent(
                                new AdError(1, "The ad has already been shown.", DOMAIN));
                    }
                });
            }
            return;
        }
        shown = true;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdShowedFullScreenContent();
                }
            });
        }
        if (paidListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 1000 micros of USD, estimated (precision type 1).
                    paidListener.onPaidEvent(new AdValue(1, "USD", 1000L));
                }
            });
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }

    private static final class Loaded extends InterstitialAd {
        Loaded(String adUnitId, ResponseInfo responseInfo) {
            super(adUnitId, responseInfo);
        }
    }
}
