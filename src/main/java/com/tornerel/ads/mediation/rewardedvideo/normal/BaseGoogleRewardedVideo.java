/*
 * Loads and shows one standard Google rewarded video for a line item and maps the SDK's events
 * onto the framework's RewardedVideoAdListener. The constructor keeps the context and line item
 * and initializes GoogleAdHelper. loadAd requests an ad with the subclass's request, and on
 * success it stores the ad, attaches the event callbacks and then reports onAdLoaded. show hands
 * the stored ad, the Activity and a reward listener to SpecialsBridge.rewardedAdShow. The app-wide
 * mute flag is refreshed from the ad config before both steps.
 */
package com.tornerel.ads.mediation.rewardedvideo.normal;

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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

/**
 * BaseGoogleRewardedVideo 普通激励广告基类
 */
abstract class BaseGoogleRewardedVideo extends BaseRewardedVideo {
    /**
     * Used only in loadAd, for its application context.
     */
    private Context context;
    /**
     * Its server extras give the ad unit id that GoogleAdHelper.getAdUnitId resolves on each load.
     */
    private ILineItem lineItem;
    /**
     * Package-visible. It is set only in onAdLoaded and holds whatever the latest successful load
     * delivered.
     */
    RewardedAd rewardedAd;

    BaseGoogleRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;
        this.lineItem = lineItem;
        // Runs at construction, so the helper's setup is requested before any loadAd call.
        GoogleAdHelper.init(context);// 初始化
    }

    @Override
    public void loadAd() {
        // MobileAds.setAppMuted applies to all Google ads in the app, so the flag is set from this
        // line item's config right before requesting.
        updateMuteConfig(); // 更新静音配置

        // The request is asynchronous; exactly one of onAdLoaded or onAdFailedToLoad reports back.
        RewardedAd.load(context.getApplicationContext(),
                GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()),// 获取广告位 ID
                createAdRequest(), //AdMob 和 AdManager 创建的请求方式不同
                new RewardedAdLoadCallback() {
                    // The secondary line item is built from the ad's unit id and ResponseInfo. The
                    // ad is stored and wired before the listener hears onAdLoaded, so an immediate
                    // show() finds its callbacks attached.
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // 加载成功回调
                        LogUtil.d(TAG, "onAdLoaded");
                        // 设置广告对应的 SecondaryLineItem
                        setSecondaryLineItem(GoogleAdHelper.generateSecondaryLineItem(TAG, rewardedAd.getAdUnitId(),
                                rewardedAd.getResponseInfo()));
                        BaseGoogleRewardedVideo.this.rewardedAd = rewardedAd;
                        BaseGoogleRewardedVideo.this.rewardedAd.setImmersiveMode(true); // 设置沉浸模式
                        //广告事件监听 Start
                        BaseGoogleRewardedVideo.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                                // A show failure is reported as onAdClosed, exactly like a
                                // dismissal, so the listener sees one close signal either way.
                                getAdListener().onAdClosed();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                //广告事件监听，回调 adListener.onAdClosed()
                                LogUtil.d(TAG, "onAdDismissedFullScreenContent");
                                getAdListener().onAdClosed();
                            }
                        });
                        //广告事件监听，记录收益。
                        BaseGoogleRewardedVideo.this.rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Paid events are only logged. ValueMicros is in millionths of
                                // CurrencyCode, so 250000 means 0.25 of that currency.
                                LogUtil.d(TAG, "onPaidEvent : " + ((adValue != null) ?
                                        "CurrencyCode: " + adValue.getCurrencyCode() +
                                                ", PrecisionType(): " + adValue.getPrecisionType() +
                                                ", ValueMicros: " + adValue.getValueMicros() :
                                        "AdValue is null"));
                            }
                        });
                        BaseGoogleRewardedVideo.this.rewardedAd.setOnAdMetadataChangedListener(new OnAdMetadataChangedListener() {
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
                        LogUtil.d(TAG, "onAdFailedToLoad: " + GoogleAdHelper.getAdErrorDesc(loadAdError));
                        // 打印 ResponseInfo 辅助调试
                        GoogleAdHelper.logResponseInfo(TAG, loadAdError.getResponseInfo());
                        // The listener receives the framework error from
                        // GoogleAdHelper.getAdError, not the raw LoadAdError, and rewardedAd keeps
                        // any ad an earlier load stored.
                        getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(loadAdError));
                    }
                });
    }

    /**
     * 需要创建各自对应的 AdRequest
     * @return Google AdRequest
     */
    protected abstract AdRequest createAdRequest();

    @Override
    public void show(Context context) {
        // 显示广告
        if (context instanceof Activity) {
            // Refreshed because the ad config may differ from when loadAd ran.
            updateMuteConfig(); // 更新静音配置

            // The show call goes through SpecialsBridge.rewardedAdShow with the stored ad, the
            // Activity and this reward listener, rather than calling rewardedAd.show directly.
            SpecialsBridge.rewardedAdShow(rewardedAd, (Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // A reward of type "coins" and amount 10 is logged and then copied field by
                    // field into RewardedVideoAd.RewardItem("coins", 10) for onRewarded.
                    LogUtil.d(TAG, "onUserEarnedReward: type: " + rewardItem.getType() + ", amount: "
                            + rewardItem.getAmount());
                    // 回调 adListener.onRewarded()
                    getAdListener().onRewarded(new RewardedVideoAd.RewardItem(
                            rewardItem.getType(), rewardItem.getAmount()));
                }
            });
        } else {
            LogUtil.e(TAG, "Show error: Context must be Activity");
        }
    }

    /**
     * No teardown steps: rewardedAd and its callbacks stay attached to this object.
     */
    @Override
    public void destroy() {
    }

    /**
     * 更新静音配置
     */
    private void updateMuteConfig() {
        // getAdConfig() is inherited from BaseRewardedVideo. Its muted flag feeds
        // MobileAds.setAppMuted directly: true mutes audio for all Google ads in the app, false
        // unmutes it.
        boolean isMuted = getAdConfig().isMuted(); // 获取静音配置
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        MobileAds.setAppMuted(isMuted);
    }
}
