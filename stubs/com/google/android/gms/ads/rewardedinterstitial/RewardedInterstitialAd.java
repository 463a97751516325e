/* Stand-in for Google Mobile Ads' RewardedInterstitialAd (com.google.android.gms.ads.rewardedinterstitial): plain, no network. */
package com.google.android.gms.ads.rewardedinterstitial;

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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.OnAdMetadataChangedListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * load: a non-empty ad unit id posts onAdLoaded(ad), an empty or null one posts
 * onAdFailedToLoad(INVALID_REQUEST), both to the main looper. show: posts shown, the paid event
 * (if a listener is set), the reward (type "reward", amount 1), then dismissed; an ad shows once,
 * a second show posts onAdFailedToShowFullScreenContent. Metadata never changes.
 */
public abstract class RewardedInterstitialAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final AtomicInteger NEXT_RESPONSE = new AtomicInteger();

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private OnAdMetadataChangedListener onAdMetadataChangedListener;
    private boolean immersiveMode;
    private boolean shown;

    private RewardedInterstitialAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedInterstitialAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        final ResponseInfo responseInfo =
                new ResponseInfo("stand-in-rewarded-interstitial-" + NEXT_RESPONSE.incrementAndGet(), null, null);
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
        final RewardedInterstitialAd ad = new Loaded(adUnitId, responseInfo);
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

    public void setOnAdMetadataChangedListener(OnAdMetadataChangedListener listener) {
        this.onAdMetadataChangedListener = listener;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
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
        if (rewardListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rewardListener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public String getType() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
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

    private static final class Loaded extends RewardedInterstitialAd {
        Loaded(String adUnitId, ResponseInfo responseInfo) {
            super(adUnitId, responseInfo);
        }
    }
}
