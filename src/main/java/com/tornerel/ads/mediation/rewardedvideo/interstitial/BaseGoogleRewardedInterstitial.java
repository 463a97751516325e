/*
 * Loads and shows one Google rewarded interstitial for a line item and turns the SDK's events into
 * calls on the framework's RewardedVideoAdListener. The constructor initializes GoogleAdHelper.
 * loadAd then requests an ad using the unit id from the line item's server extras and the
 * subclass's createAdRequest(), and the success callback stores the ad and wires its event
 * callbacks. show plays the stored ad in an Activity and forwards earned rewards. The app-wide
 * mute flag is reapplied from the ad config before both the load and the show.
 */
package com.tornerel.ads.mediation.rewardedvideo.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.OnAdMetadataChangedListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * BaseGoogleRewardedInterstitial 激励插屏广告基类
 */
abstract class BaseGoogleRewardedInterstitial extends BaseRewardedVideo {
    /**
     * Kept from the constructor only so loadAd can take its application context.
     */
    private Context context;
    /**
     * Supplies the server extras from which GoogleAdHelper reads the ad unit id on each load.
     */
    private ILineItem lineItem;
    /**
     * Assigned only in onAdLoaded; a later successful load replaces the earlier ad and its
     * callbacks.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    public BaseGoogleRewardedInterstitial(Context context, ILineItem lineItem,
                                          RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;
        this.lineItem = lineItem;
        // Runs during construction, so the helper's setup is requested before loadAd can send the
        // first ad request.
        GoogleAdHelper.init(context);// 初始化
    }

    @Override
    public void loadAd() {
        // Applied before the request as well as before showing, so a mute change made between load
        // and show still takes effect; MobileAds.setAppMuted affects all Google ads in the app,
        // not just this one.
        updateMuteConfig(); // 更新静音配置

        // Loading needs only the application context; an Activity is required later, in show. The
        // result arrives asynchronously in exactly one of the two callbacks below.
        RewardedInterstitialAd.load(context.getApplicationContext(),
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()),// 获取广告位 ID
                createAdRequest(), //AdMob 和 AdManager 创建的请求方式不同
                new RewardedInterstitialAdLoadCallback() {
                    // All event callbacks are attached before the listener hears onAdLoaded, so a
                    // listener that calls show() immediately already has shown, closed and paid
                    // events wired.
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        // 加载成功回调
                        LogUtil.d(TAG, "onAdLoaded");
                        // 设置广告对应的 SecondaryLineItem
                        setSecondaryLineItem(GoogleAdHelper.generateSecondaryLineItem(TAG, rewardedInterstitialAd.getAdUnitId(),
                                rewardedInterstitialAd.getResponseInfo()));
                        // The loaded ad is kept only here; show() shows nothing while this field
                        // is still null.
                        BaseGoogleRewardedInterstitial.this.rewardedInterstitialAd = rewardedInterstitialAd;
                        // Set on the ad object before any show, so it applies whenever show()
                        // later presents it.
                        BaseGoogleRewardedInterstitial.this.rewardedInterstitialAd.setImmersiveMode(true); // 设置沉浸模式
                        //广告事件监听 Start
                        BaseGoogleRewardedInterstitial.this.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogUtil.d(TAG, "onAdShowedFullScreenContent");
                                //广告事件监听，回调 adListener.onAdShown()
                                getAdListener().onAdShown();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                //广告事件监听，出现错误，回调 adListener.onAdClosed()
                                LogUtil.e(TAG, "onAdFailedToShowFullScreenContent: " +
                                        GoogleAdHelper.getAdErrorDesc(adError));
                                // A failed show is reported as onAdClosed, the same call a normal
                                // dismissal makes, so the listener cannot tell the two outcomes
                                // apart.
                                getAdListener().onAdClosed();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                //广告事件监听，回调 adListener.onAdClosed()
                                LogUtil.d(TAG, "onAdDismissedFullScreenContent");
                                // A dismissed ad does not clear the stored reference.
                                getAdListener().onAdClosed();
                            }
                        });
                        //广告事件监听，记录收益。
                        BaseGoogleRewardedInterstitial.this.rewardedInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Revenue is only logged, never forwarded to the listener.
                                // ValueMicros is in millionths of the currency, so 1500000 with
                                // CurrencyCode USD means 1.50 dollars.
                                LogUtil.d(TAG, "onPaidEvent : " + ((adValue != null) ?
                                        "CurrencyCode: " + adValue.getCurrencyCode() +
                                                ", PrecisionType(): " + adValue.getPrecisionType() +
                                                ", ValueMicros: " + adValue.getValueMicros() :
                                        "AdValue is null"));
                            }
                        });
                        BaseGoogleRewardedInterstitial.this.rewardedInterstitialAd.setOnAdMetadataChangedListener(new OnAdMetadataChangedListener() {
                            @Override
                            public void onAdMetadataChanged() {
                                // 广告事件监听，广告元数据更新。无回调
                                // 打印日志，用于辅助调试。
                                LogUtil.d(TAG, "onAdMetadataChanged");
                            }
                        });
                        //广告事件监听 End
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // 加载失败回调
                        LogUtil.e(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                        // 打印 ResponseInfo 辅助调试
                        GoogleAdHelper.logResponseInfo(TAG, loadAdError.getResponseInfo());
                        // GoogleAdHelper.getAdError converts the LoadAdError into the framework's
                        // error type before the listener sees it; an ad stored by an earlier
                        // successful load is left in place.
                        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
                    }
                });
    }

    /**
     * 需要创建各自对应的 AdRequest
     * @return Google AdRequest
     */
    protected abstract AdRequest createAdRequest();

    /**
     * Only an Activity can host the full-screen ad; any other Context, or no loaded ad, logs an
     * error and reports nothing to the listener.
     */
    @Override
    public void show(Context context) {
        // 显示广告
        if (context instanceof Activity && rewardedInterstitialAd != null) {
            // Reapplied because the ad config may have changed since loadAd ran.
            updateMuteConfig(); // 更新静音配置

            // The reward listener belongs to this show call. It copies Google's RewardItem into
            // RewardedVideoAd.RewardItem, so a reward of type "coins" with amount 10 reaches
            // onRewarded as RewardItem("coins", 10).
            rewardedInterstitialAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtil.d(TAG, "onUserEarnedReward: type: " + rewardItem.getType() + ", amount: "
                            + rewardItem.getAmount());
                    // 回调 adListener.onRewarded()
                    getAdListener().onRewarded(new RewardedVideoAd.RewardItem(
                            rewardItem.getType(), rewardItem.getAmount()));
                }
            });
        } else {
            LogUtil.e(TAG, "Show error: Context must be Activity and the ad loaded");
        }
    }

    /**
     * No teardown steps: the stored ad and its callbacks stay attached to this object.
     */
    @Override
    public void destroy() {
    }

    /**
     * 更新静音配置
     */
    private void updateMuteConfig() {
        // getAdConfig() is inherited from BaseRewardedVideo. Passing true mutes audio for all
        // Google ads in the app, and passing false unmutes it.
        boolean isMuted = getAdConfig().isMuted(); // 获取静音配置
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        MobileAds.setAppMuted(isMuted);
    }
}
