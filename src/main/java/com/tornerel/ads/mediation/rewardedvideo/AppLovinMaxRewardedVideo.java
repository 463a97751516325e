/*
 * Wraps an AppLovin MAX rewarded ad as a CustomRewardedVideo and turns MAX callbacks into core ad
 * listener events. The constructor calls AppLovinMaxHelper.init when given an Activity. loadAd
 * checks the AppLovin key metadata and the context, then waits on the helper's init listener, and
 * only then does loadMaxAd create the MaxRewardedAd, attach listeners and start the request.
 * show() applies the ad config's mute flag and passes the scene id as placement when one is set.
 * Context and line item are stored because the load runs later, inside the init callback.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.AppLovinMaxHelper;

public class AppLovinMaxRewardedVideo extends CustomRewardedVideo {
    /**
     * Null until loadMaxAd runs; isReady and destroy treat null as nothing loaded.
     */
    private MaxRewardedAd rewardedAd;

    /**
     * Kept for the deferred load; the Activity cast in loadMaxAd depends on loadAd having already
     * rejected any other context type.
     */
    private Context context;
    private ILineItem lineItem;

    @Override
    public String getNetworkSdkVersion() {
        return AppLovinMaxHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return AppLovinMaxHelper.getMediationVersion();
    }

    public AppLovinMaxRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        // A non-Activity context skips init here, and loadAd later reports failure for it unless
        // the key check fails first.
        if (context instanceof Activity) {
            AppLovinMaxHelper.init((Activity) context);
        }
    }

    @Override
    protected void loadAd() {
        // The key check runs before the context check, so a missing AppLovin key is reported
        // first; either failure returns without registering for init.
        if (!AppLovinMaxHelper.hasAppLovinKeyMetaData(context)) {
            getAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAppLovinKeyNotSetError());
            return;
        }

        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context must be Activity"));
            return;
        }

        // The MAX request is made only inside onSdkInitialized, so nothing is loaded until the
        // helper reports the SDK initialised.
        AppLovinMaxHelper.registerInitListener(new AppLovinMaxHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                LogUtil.d(TAG, "onSdkInitialized");
                loadMaxAd();
            }
        });
    }

    private void loadMaxAd() {
        // Consent is applied before the ad is created and loaded, so it is set before this request
        // starts.
        AppLovinMaxHelper.setGdprConsent(context);

        String unitId = AppLovinMaxHelper.getAdUnitId(lineItem.getServerExtras());
        // getInstance returns the MAX rewarded ad shared for this unit id, so wrappers using the
        // same unit id work on one object and the last listener set on it receives the callbacks.
        rewardedAd = MaxRewardedAd.getInstance(unitId, (Activity) context);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdLoaded", maxAd);
                // The secondary line item is stored before onAdLoaded is signalled, so it is
                // already in place when the listener reacts to the load.
                setSecondaryLineItem(AppLovinMaxHelper.generateSecondaryLineItem(TAG, maxAd));
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                LogUtil.e(TAG, "onAdLoadFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
                getAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAdError(error));
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayed", maxAd);
                getAdListener().onAdShown();
            }

            // A display failure is reported to the ad listener as a close.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdDisplayFailed", maxAd);
                LogUtil.e(TAG, "onAdDisplayFailed: " + AppLovinMaxHelper.getMaxErrorDesc(error));
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onRewardedVideoStarted", maxAd);
                getAdListener().onVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onRewardedVideoCompleted", maxAd);
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                AppLovinMaxHelper.logMaxAd(TAG, "onUserRewarded, reward: " + maxReward.toString(), maxAd);
                // The MAX reward's label and amount are copied into the core RewardItem.
                getAdListener().onRewarded(new RewardedVideoAd.RewardItem(maxReward.getLabel(), maxReward.getAmount()));
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdClicked", maxAd);
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdHidden", maxAd);
                // A normal dismissal also ends as onAdClosed, the same event a failed display
                // sends.
                getAdListener().onAdClosed();
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                AppLovinMaxHelper.logMaxAd(TAG, "onAdRevenuePaid", maxAd);
                // Revenue events are logged and handed to AppLovinMaxHelper.callbackAdRevenue;
                // none of them reach the ad listener.
                AppLovinMaxHelper.callbackAdRevenue(maxAd);
            }
        });
        // Both listeners are set before the request starts, so no callback of this load can arrive
        // before a listener is in place.
        rewardedAd.loadAd();
    }

    @Override
    protected boolean isReady() {
        // False before loadMaxAd has created the ad, otherwise whatever MAX reports for readiness.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    protected void show(Activity activity) {
        // Mute is read from the ad config at show time, so the value in effect when the ad is
        // shown is used, not the one at load.
        applyMuteSetting();
        String sceneId = getSceneId();
        LogUtil.d(TAG, "show sceneId: " + sceneId);
        // A non-empty scene id is passed to MAX as the placement; null or empty shows the ad with
        // no placement.
        if (!TextUtils.isEmpty(sceneId)) {
            rewardedAd.showAd(sceneId);
        } else {
            rewardedAd.showAd();
        }
    }

    private void applyMuteSetting() {
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig Muted: " + isMuted);
        AppLovinMaxHelper.setMuted(TAG, context, isMuted);
    }

    @Override
    protected void destroy() {
        // Guarded because destroy can run when loadAd never reached loadMaxAd, for example after
        // the key check or the context check failed.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }
}
