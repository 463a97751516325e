/*
 * Stand-in plumbing shared by the Google Mobile Ads full-screen ad stand-ins (InterstitialAd,
 * RewardedAd, RewardedInterstitialAd and AppOpenAd extend it); not a Google Mobile Ads type. load: a
 * non-empty ad unit id posts onAdLoaded(ad), an empty or null one posts onAdFailedToLoad(INVALID_REQUEST),
 * both to the main looper. show: posts shown, the paid event (if a listener is set), the reward (for the
 * rewarded formats: type "reward", amount 1), then dismissed; an ad shows once, a second show posts
 * onAdFailedToShowFullScreenContent.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public abstract class FullScreenStandIn {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final AtomicInteger NEXT_RESPONSE = new AtomicInteger();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenStandIn(String kind, String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo("stand-in-" + kind + "-" + NEXT_RESPONSE.incrementAndGet());
    }

    /** Posts {@code loaded} for a non-empty ad unit id, else {@code failed} with INVALID_REQUEST. */
    protected void postLoad(final Runnable loaded, final Consumer<LoadAdError> failed) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(LoadAdError.emptyAdUnitId(responseInfo));
            } else {
                loaded.run();
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Ignored here; the SDK applies it to the shown ad.
     */
    public void setImmersiveMode(boolean immersiveModeEnabled) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Posts the show's callbacks; {@code rewardListener} is null for a format without a reward. */
    protected void postShow(final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final OnPaidEventListener paidListener = onPaidEventListener;
        if (shown) {
            if (callback != null) {
                handler.post(() -> callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", DOMAIN)));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            handler.post(callback::onAdShowedFullScreenContent);
        }
        // Fixed value here; the SDK passes the value the network reports.
        if (paidListener != null) {
            // 1000 micros of USD, estimated (precision type 1).
            handler.post(() -> paidListener.onPaidEvent(new AdValue(1, "USD", 1000L)));
        }
        if (rewardListener != null) {
            // Fixed type and amount here; the SDK passes the reward set for the ad unit.
            handler.post(() -> rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            }));
        }
        if (callback != null) {
            handler.post(callback::onAdDismissedFullScreenContent);
        }
    }
}
