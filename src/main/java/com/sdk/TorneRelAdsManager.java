/*
 * Bridges a Cocos2d-x JavaScript game to ad, analytics and attribution SDKs through static
 * methods. init configures the TorneRel ads SDK from the Application. setActivity must follow it:
 * it stores the activity and layout that most other methods use, starts Firebase and Facebook
 * logging, and starts the cached organic-install check. The public show and hide entry points post
 * their work to the UI thread, reuse a shared ad object or container, and load or show the ad.
 * Listeners report events back by building JavaScript calls that callNativeFunc runs on the GL
 * thread. Native ads come from AppLovin MAX through two parallel queues that loads fill and
 * ShowMaxNativeAdView drains.
 */
package com.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.appsflyer.AppsFlyerLibCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.notaurusx.NoTaurusXHelper;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.segment.Segment;
import com.renrator.dominoes.BuildConfig;
import com.renrator.dominoes.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances. All ad objects, containers and
 * loggers are shared for the whole process, and only one activity is served at a time.
 */
public class TorneRelAdsManager {
    /**
     * Set only by setActivity. Every show, hide and callback path dereferences it, so setActivity
     * must run before any of them.
     */
    private static Cocos2dxActivity _activity = null;
    /**
     * Parent into which the banner and feed layouts are inflated and added; native ads are
     * attached to the GL surface view's parent instead.
     */
    private static RelativeLayout _frameLayout = null;
    private static AppEventsLogger _logger;
    /**
     * Kept in a field because the connection callback reads the referrer and ends the connection
     * through it after obtainReferrer has returned.
     */
    private static InstallReferrerClient mReferrerClient;

    /**
     * Starts false and only ever becomes true, either from the cached preference or from the
     * referrer callback; nothing in this class resets it.
     */
    private static boolean _IsOrganic;
    /**
     * Needs only the Application, so it can run before any activity exists. The consent flag,
     * logging and channel segment are all set on the default instance before init is called, so
     * they are in place when the SDK starts.
     */
    public static void init(Application app) {

        String appConfiguration = BuildConfig.ChannelId;
        // The channel sent in the segment is the build's ChannelId, swapped for the second fixed
        // channel only when the comparison matches; any other value passes through unchanged.
        String flavorName = appConfiguration == "10000000000" ? "10020101001" : appConfiguration;

        Log.w("TorneRelAds appId" ,"YOUR_TORNEREL_APP_ID");

        TorneRelAds.getDefault().setGdprConsent(true);
        TorneRelAds.getDefault().setLogEnable(true);
        TorneRelAds.getDefault().setSegment(Segment.Builder()
                .setChannel(flavorName)
                .build());

        TorneRelAds.getDefault().init(app, "YOUR_TORNEREL_APP_ID");
    }
    
    /**
     * The activity and root layout are stored first because everything after depends on them.
     * Firebase gets its instance, obtainReferrer starts the organic check (asynchronous when
     * nothing is cached), the Facebook SDK is started and the app activated, and finally
     * SendFBEvent creates _logger, which SetAppEvents and FirebaseLogEvent both need.
     */
    public static void setActivity(Cocos2dxActivity activity,RelativeLayout framelayout){
        _activity = activity;
        _frameLayout = framelayout;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(_activity);
        obtainReferrer();

        initializeSdk();

        FacebookSdk.sdkInitialize(_activity);
        AppEventsLogger.activateApp(_activity.getApplication());
        Log.w("FacebookSdk", "sdkInitialize");
        SendFBEvent();
    }
    public static void SendFBEvent(){
        Log.w("FacebookSdk", "SendFBEvent");
        // A new logger replaces _logger on each call, so the most recent SendFBEvent decides which
        // logger later events go to.
        _logger =  AppEventsLogger.newLogger(_activity);
        _logger.logEvent("fb_mobile_activate_app");
        _logger.logEvent("fb_mobile_level_achieved");
    }

    /**
     * Translates one game event key to the achievement-unlocked event and passes every other key
     * through unchanged. evt must be non-null because equals is called on it, and _logger must
     * already exist.
     */
    public static void SetAppEvents(String evt){
        Log.w("fblogEvent", evt);
        if (evt.equals("ipu18")){
            Log.w("fblogEvent 1", evt);
            _logger.logEvent("fb_mobile_achievement_unlocked");
        }else {
            _logger.logEvent(evt);
        }
    }

    public static void initializeSdk() {
    }

    /**
     * Every ad callback reports to the game through here. The script string is queued with
     * runOnGLThread because Cocos2d-x evaluates script on its GL thread, while this is called from
     * ad callbacks and UI-thread code; the call returns before the script has run.
     */
    public static void callNativeFunc(final String jsCode){
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("callNativeFunc",jsCode );
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }
    static private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Expects a JSON object with an eventName string. Every key, eventName included, is copied
     * into the bundle: the key value as a double, any other key as a string. For
     * {"eventName":"win","value":3,"lvl":"5"} the bundle holds eventName="win", value=3.0 and
     * lvl="5". Bad JSON, a missing eventName or a non-numeric value throws JSONException, which is
     * caught before anything is sent.
     */
    public static void FirebaseLogEvent(String data){
        try {
            JSONObject jsonObj= new JSONObject(data);
            String eventname = jsonObj.getString("eventName");
            Log.w("FirebaseLogEvent Name", "eventName " + eventname);

            Iterator<String> keys = jsonObj.keys();
            Bundle params = new Bundle();

            // org.json's getString also turns numbers and booleans into their text, so only the
            // value key keeps a numeric type in the bundle.
            while(keys.hasNext()) {
                String key = keys.next();
                if(key.equals("value")){
                    double value  = jsonObj.getDouble(key);
                    params.putDouble(key, value);
                    Log.w("FirebaseLogEvent Double",  key +" "+  value);
                }else {
                    String value  = jsonObj.getString(key);
                    params.putString(key, value);
                    Log.w("FirebaseLogEvent",  key +" "+  value);
                }
            }
// Send event to Firebase Analytics with parameters
            mFirebaseAnalytics.logEvent(eventname, params);
            // The same name and bundle also go to Facebook, so this needs _logger from SendFBEvent
            // as well as the Firebase instance from setActivity.
            _logger.logEvent(eventname, params);
            Log.w("FirebaseLogEvent result success", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created on the first splash request and reused; each request only changes its ad unit id and
     * listener.
     */
    private static SplashAd _SplashAd;

    /**
     * Callers may be on another thread, so the ad work is posted to the UI thread.
     */
    public static void showSplashAd(final String adIdx){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashAdOnUI(adIdx);
            }
        });
    }

    /**
     * Each call sets the unit id and a fresh listener. If an ad is ready it is shown at once;
     * otherwise a load starts, and since onAdLoaded only logs, the loaded splash is shown only by
     * a later call that finds it ready.
     */
    public static void showSplashAdOnUI(String adIndex){
        Log.w("showSplashAdOnUI",adIndex);
        if (_SplashAd == null) {
            _SplashAd = new SplashAd(_activity);
        }

        _SplashAd.setAdUnitId(adIndex);
        _SplashAd.setADListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(ILineItem lineItem) {
                Log.d("showSplashAdOnUI", "onAdLoaded: " + lineItem.getName());
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                Log.d("showSplashAdOnUI", "onAdShown: " + lineItem.getName());
                String callString = "TorneRelAdManager.splashAdCb('onAdShown')";
                if (lineItem != null) {
                    String adInfo = formatAdInfo("", lineItem);
                    // With a line item, the ad info JSON is passed as a second single-quoted
                    // argument, e.g.
                    // TorneRelAdManager.splashAdCb('onAdShown','{"type":..,"networkId":..,"unitId":..}');.
                    // The JSON from formatAdInfo uses double quotes, so it can sit inside the
                    // single quotes.
                    callString = "TorneRelAdManager.splashAdCb('onAdShown'," + "'" + adInfo + "');";
                }
                callNativeFunc(callString);
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
                Log.d("showSplashAdOnUI", "onAdClicked: " + lineItem.getName());
            }

            @Override
            public void onAdSkipped(ILineItem lineItem) {
                Log.d("showSplashAdOnUI", "onAdSkipped: " + lineItem.getName());
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                Log.d("showSplashAdOnUI", "onAdClosed: " + lineItem.getName());
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e("showSplashAdOnUI", "onAdFailedToLoad: " + adError.toString());
            }
        });

        if (_SplashAd.isReady()) {
            _SplashAd.showAd();
        } else {
            _SplashAd.loadAd();
        }
    }
    /**
     * Runs getRewardedVideo on the UI thread, which shows a ready ad, or loads one and shows it as
     * soon as it arrives.
     */
    public static void playVideo(String adIdx){
        Log.w("playVideo", "播放激励视频"+adIdx);
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getRewardedVideo(adIdx);
            }
        });
    }

    /**
     * Preloads only. cashRewardeVideoOne never calls show, so the ad waits in the loader until
     * playVideo finds it ready.
     */
    public static void cashRewardeVideo(String adIdx){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cashRewardeVideoOne(adIdx);
            }
        });
    }
    public static void cashRewardeVideoOne(String adIndex){
        // If the unit already has a ready ad, nothing is loaded again and no listener is replaced.
        if(TorneRelAdLoader.isRewardedVideoReady(adIndex)){
            Log.w("cashRewardeVideo", "isReady"+adIndex);
            return;
        }

        Log.w("cashRewardeVideo", "load "+ adIndex);
        RewardedVideoAd rewardedVideoAd = TorneRelAdLoader.getRewardedVideo(_activity, adIndex);

        // This listener's onAdLoaded does nothing, which keeps the ad cached instead of shown. The
        // show, click, close, failure and reward events map to videoAdCb calls with the same names
        // that the play path uses.
        rewardedVideoAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                Log.w("playVideo cashRewarde", "激励视频打开");
                String callString = "TorneRelAdManager.videoAdCb('onAdShown')";
                if (iLineItem != null) {
                    String adInfo = formatAdInfo("", iLineItem);
                    callString = "TorneRelAdManager.videoAdCb('onAdShown'," + "'" + adInfo + "');";
                }
                callNativeFunc(callString);
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                Log.w("playVideo cashRewarde", "激励视频点击");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdClicked')");
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                Log.w("playVideo cashRewarde", "激励视频关闭");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdClosed')");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.w("playVideo cashRewarde", "激励视频加载失败");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdFailedToLoad')");
            }

            @Override
            public void onVideoStarted(ILineItem iLineItem) {
            }

            @Override
            public void onVideoCompleted(ILineItem iLineItem) {
            }

            @Override
            public void onRewarded(ILineItem iLineItem, RewardedVideoAd.RewardItem rewardItem) {
                Log.w("playVideo cashRewarde", "激励视频领取奖励");
                callNativeFunc("TorneRelAdManager.videoAdCb('onRewarded')");
            }

            @Override
            public void onRewardFailed(ILineItem iLineItem) {
                Log.w("playVideo cashRewarde", "激励视频领取奖励失败");
                callNativeFunc("TorneRelAdManager.videoAdCb('onRewardFailed')");
            }
        });
        TorneRelAdLoader.loadRewardedVideo(_activity, adIndex);
    }
    /**
     * Returns zero for a null item. For MOBRAIN and APPLOVIN_MAX, the eCPM comes from the
     * secondary line item and is cast to float; it stays zero when there is no secondary item. Any
     * other network reports its own getEcpm.
     */
    public static float getecpm(ILineItem lineItem) {
        if (lineItem == null) {
            return 0;
        }
        float ecpm = 0;
        if (lineItem.getNetwork() == Network.MOBRAIN || lineItem.getNetwork() == Network.APPLOVIN_MAX) {
            SecondaryLineItem sli = lineItem.getSecondaryLineItem();
            if (sli != null) {
                ecpm = (float) sli.geteCPM();
            }
        } else {
            ecpm = lineItem.getEcpm();
        }
        Log.w("getecpm", String.valueOf(ecpm));
        return ecpm;
    }
    /**
     * Takes one of two paths. If the unit is ready, the ad is shown right away and no listener is
     * set here. Otherwise a listener whose onAdLoaded shows the ad is attached and a load starts,
     * so one call both loads and shows. A failed load reaches the game as
     * videoAdCb('onAdFailedToLoad').
     */
    public static void getRewardedVideo(final String adIdx){
        if(TorneRelAdLoader.isRewardedVideoReady(adIdx)){
            Log.w("getRewardedVideo", " isReady "+ adIdx);
            TorneRelAdLoader.showRewardedVideo(_activity, adIdx);
            return;
        }
        Log.w("getRewardedVideo", " load "+ adIdx);
        RewardedVideoAd rewardedVideoAd = TorneRelAdLoader.getRewardedVideo(_activity, adIdx);
        rewardedVideoAd.setADListener(new RewardedVideoAdListener() {

            @Override
            public void onAdLoaded(ILineItem lineItem) {
                // Showing from the load callback is what lets playVideo work in a single step when
                // nothing was preloaded.
                TorneRelAdLoader.showRewardedVideo(_activity, adIdx);
            }

            @Override
            public void onAdShown(ILineItem lineItem) {
                Log.w("playVideo  getRewarded", "激励视频打开");
                String callString = "TorneRelAdManager.videoAdCb('onAdShown')";
                if (lineItem != null) {
                    String adInfo = formatAdInfo("", lineItem);
                    callString = "TorneRelAdManager.videoAdCb('onAdShown'," + "'" + adInfo + "');";
                }
                callNativeFunc(callString);
            }

            @Override
            public void onAdClicked(ILineItem lineItem) {
                Log.w("playVideo  getRewarded", "激励视频点击");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdClicked')");
            }

            @Override
            public void onAdClosed(ILineItem lineItem) {
                Log.w("playVideo  getRewarded", "激励视频关闭");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdClosed')");
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.w("playVideo  getRewarded", "激励视频加载失败");
                callNativeFunc("TorneRelAdManager.videoAdCb('onAdFailedToLoad')");
            }

            @Override
            public void onVideoStarted(ILineItem lineItem) {
            }

            @Override
            public void onVideoCompleted(ILineItem lineItem) {
            }

            @Override
            public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
                Log.w("playVideo  getRewarded", "激励视频领取奖励");
                callNativeFunc("TorneRelAdManager.videoAdCb('onRewarded')");
            }

            @Override
            public void onRewardFailed(ILineItem lineItem) {
                Log.w("playVideo  getRewarded", "激励视频领取奖励失败");
                callNativeFunc("TorneRelAdManager.videoAdCb('onRewardFailed')");
            }
        });
        TorneRelAdLoader.loadRewardedVideo(_activity, adIdx);
    }
    private static void playVideoOnUI(String adIndex) {

        Log.w("playVideo OnUI", "播放激励视频"+adIndex);
        if (_rewardVideoAd == null) {
            _rewardVideoAd = new RewardedVideoAd(_activity);
            
        }
        _rewardVideoAd.setAdUnitId(adIndex);
        _rewardVideoAd.setADListener(_rewardVideoAdListener);

        if (_rewardVideoAd.isReady()) {
            _rewardVideoAd.show(_activity);
        } else {
            _rewardVideoAd.loadAd();
        }
    }
    private static RewardedVideoAd _rewardVideoAd = null;
    private static RewardedVideoAdListener _rewardVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(ILineItem lineItem) {
            _rewardVideoAd.show(_activity);
        }

        @Override
        public void onAdShown(ILineItem lineItem) {
            Log.w("playVideo", "激励视频打开");
            String callString = "TorneRelAdManager.videoAdCb('onAdShown')";
            if (lineItem != null) {
                String adInfo = formatAdInfo("", lineItem);
                callString = "TorneRelAdManager.videoAdCb('onAdShown'," + "'" + adInfo + "');";
            }
            callNativeFunc(callString);
        }

        @Override
        public void onAdClicked(ILineItem lineItem) {
            Log.w("playVideo", "激励视频点击");
            callNativeFunc("TorneRelAdManager.videoAdCb('onAdClicked')");
        }

        @Override
        public void onAdClosed(ILineItem lineItem) {
            Log.w("playVideo", "激励视频关闭");
            callNativeFunc("TorneRelAdManager.videoAdCb('onAdClosed')");
            _rewardVideoAd.setADListener(null);
            _rewardVideoAd.loadAd();
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            Log.w("playVideo", "激励视频加载失败");
            callNativeFunc("TorneRelAdManager.videoAdCb('onAdFailedToLoad')");
        }

        @Override
        public void onVideoStarted(ILineItem lineItem) {
        }

        @Override
        public void onVideoCompleted(ILineItem lineItem) {
        }

        @Override
        public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
            Log.w("playVideo", "激励视频领取奖励");
            callNativeFunc("TorneRelAdManager.videoAdCb('onRewarded')");
        }

        @Override
        public void onRewardFailed(ILineItem lineItem) {
            Log.w("playVideo", "激励视频领取奖励失败");
            callNativeFunc("TorneRelAdManager.videoAdCb('onRewardFailed')");
        }
    };



    /**
     * Interstitials follow the splash pattern on the UI thread, but with one shared listener whose
     * onAdLoaded shows the ad, so a call that has to load still ends with the ad on screen.
     */
    public static void showInterstitialAd(final String adIdx) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialAdOnUI(adIdx);
            }
        });
    }

    /**
     * The single InterstitialAd is reused for every unit id. Because the id and listener are set
     * on each call, the last caller's unit is the one loaded or shown.
     */
    private static void showInterstitialAdOnUI(String adIndex){
        if (_interstitialAd == null) {
            _interstitialAd =  new InterstitialAd(_activity);
        }

        _interstitialAd.setAdUnitId(adIndex);
        _interstitialAd.setADListener(_interstitialAdListener);

        if (_interstitialAd.isReady()) {
            _interstitialAd.show(_activity);
        } else {
            _interstitialAd.loadAd();
        }
    }
    private static InterstitialAd _interstitialAd = null;
    /**
     * Refers to _interstitialAd, which already exists when any callback fires because the listener
     * is attached only after the ad is created. Close and load failure send nothing to the game;
     * only show and click are reported.
     */
    private static AdListener _interstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded(ILineItem lineItem) {
            _interstitialAd.show(_activity);
        }

        @Override
        public void onAdShown(ILineItem lineItem) {
            String callString = "TorneRelAdManager.interstitialAdCb('onAdShown')";
            if (lineItem != null) {
                String adInfo = formatAdInfo("", lineItem);
                callString = "TorneRelAdManager.interstitialAdCb('onAdShown'," + "'" + adInfo + "');";
            }
            callNativeFunc(callString);
        }

        @Override
        public void onAdClicked(ILineItem lineItem) {
            callNativeFunc("TorneRelAdManager.interstitialAdCb('onAdClicked')");
        }

        @Override
        public void onAdClosed(ILineItem lineItem) {
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
        }
    };

    /**
     * Logs the unit id on the calling thread, then does the layout work on the UI thread.
     */
    public static void showBannerAd(final String adIdx) {
        Log.w("showBannerAd",adIdx);
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerAdOnUI(adIdx);
            }
        });
    }
    private static LinearLayout _bannerContainer = null;
    private static BannerAdView _bannerAdView = null;
    /**
     * The first call inflates banner_ad into _frameLayout once and caches its container; later
     * calls empty that container instead. Emptying it detaches the reused BannerAdView, which
     * Android requires before addView can attach the same view again.
     */
    private static void showBannerAdOnUI(final String adIndex) {
            if(_bannerContainer == null){
                View bannerAdLayout = LayoutInflater.from(_activity).inflate(R.layout.banner_ad, _frameLayout, false);
                _frameLayout.addView(bannerAdLayout);
                _bannerContainer = bannerAdLayout.findViewById(R.id.banner_ad_container);
            }else {
                _bannerContainer.removeAllViews();
            }

            // One BannerAdView is kept for the process and given the new unit id on every call.
            if (_bannerAdView == null) {
                _bannerAdView = new BannerAdView(_activity);
            }
            _bannerAdView.setAdUnitId(adIndex);
            // 注意banner_container的高度应与adSize的Height一样
            _bannerAdView.setAdSize(BannerAdSize.BANNER_320_50);
            // 添加到容器后并设置广告监听
            _bannerContainer.addView(_bannerAdView);
            _bannerAdView.setADListener(_bannerAdListener);
            // The listener is attached before loadAd, so the load's callbacks reach it; a failed
            // load is only logged.
            _bannerAdView.loadAd();
    }
    private static AdListener _bannerAdListener = new AdListener() {

        @Override
        public void onAdLoaded(ILineItem lineItem) {
            // Only banner and feed ads report their load to the game; the other formats report
            // from show onward.
            callNativeFunc("TorneRelAdManager.bannerAdCb('onAdLoaded')");
        }

        @Override
        public void onAdShown(ILineItem lineItem) {
                String callString = "TorneRelAdManager.bannerAdCb('onAdShown')";
                if (lineItem != null) {
                    String adInfo = formatAdInfo("", lineItem);
                    callString = "TorneRelAdManager.bannerAdCb('onAdShown'," + "'" + adInfo + "');";
                }
                callNativeFunc(callString);
        }

        @Override
        public void onAdClicked(ILineItem lineItem) {
                callNativeFunc("TorneRelAdManager.bannerAdCb('onAdClicked')");
        }

        @Override
        public void onAdClosed(ILineItem lineItem) {
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
                Log.d("bannerAd", adError.toString());
        }
    };
    
    /**
     * Only removes the banner from its container. The view and container stay, so the next
     * showBannerAd reattaches the same view.
     */
    public static void hideBanner(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_bannerContainer != null){
                    _bannerContainer.removeAllViews();
                }
            }
        });
    }

    public static void showFeedAd(String adIdx){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFeedAdOnUI(adIdx);
            }
        });
    }

    private static  FeedList _feedList = null;
    private static LinearLayout _feedAdContainer = null;
    /**
     * Uses the same container caching as the banner, with feed_ad. One 300 by 250 feed is
     * requested per call with the shared listener, and the views are built only when the load
     * callback arrives.
     */
    public static void showFeedAdOnUI(String adIndex){
        if(_feedAdContainer == null){
            View feedAdLayout = LayoutInflater.from(_activity).inflate(R.layout.feed_ad, _frameLayout, false);
            _frameLayout.addView(feedAdLayout);
            _feedAdContainer = feedAdLayout.findViewById(R.id.feed_ad_container);
        }else {
            _feedAdContainer.removeAllViews();
        }

        if (_feedList == null) {
            _feedList = new FeedList(_activity);
        }

        _feedList.setAdUnitId(adIndex);
        // Asks for a single ad, though the callback still adds every feed the list returns.
        _feedList.setCount(1);
        _feedList.setExpressAdSize(new AdSize(300, 250));
        _feedList.setADListener(_feedAdListener);
        _feedList.loadAd();
    }

    private static FeedAdListener _feedAdListener = new FeedAdListener() {
        @Override
        public void onAdLoaded(ILineItem lineItem) {
            // Views are built only when the list reports ready, but the game is told onAdLoaded
            // either way.
            if (_feedList.isReady()) {
                List<Feed> feeds = _feedList.getFeedList();
                // One layout, with the whole ad area clickable, is shared by all feeds in this
                // callback.
                NativeAdLayout nativeAdLayout = NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All());
                for (Feed feed : feeds) {
                    final View adView = feed.getView(nativeAdLayout);
                    if (adView != null) {
                        //控制大小,300-320,250-270左右
                        adView.setScaleX(0.8f);
                        // The 0.8 scale shrinks a 300 by 250 ad to about 240 by 200 on screen.
                        // Scaling is applied after layout, so the container still measures the
                        // full size.
                        adView.setScaleY(0.8f);

                        _feedAdContainer.addView(adView);
                    }
                }
            }
            callNativeFunc("TorneRelAdManager.feedAdCb('onAdLoaded')");
        }
        @Override
        public void onAdShown(ILineItem lineItem, Feed feed) {

                String callString = "TorneRelAdManager.feedAdCb('onAdShown')";
                if (lineItem != null) {
                    String adInfo = formatAdInfo("", lineItem);
                    callString = "TorneRelAdManager.feedAdCb('onAdShown'," + "'" + adInfo + "');";
                }
                callNativeFunc(callString);
        }

        @Override
        public void onAdClicked(ILineItem lineItem, Feed feed) {
                callNativeFunc("TorneRelAdManager.feedAdCb('onAdClicked')");
        }

        @Override
        public void onAdClosed(ILineItem lineItem, Feed feed) {
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
        }
    };

    /**
     * Clears the feed views only; _feedList and the container are kept for the next showFeedAd.
     */
    public static void hideFeedAd(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_feedAdContainer != null){
                    _feedAdContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * The type picks the native layout and adIdx is the MAX ad unit; both are passed to the UI
     * thread unchanged.
     */
    public static void playNativeAd(final String adType,final String adIdx){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playNativeAdOnUI( adType, adIdx);
            }
        });
    }
    /**
     * Created once from the first layout that playNativeAdOnUI inflates, so the type passed in
     * later calls does not change the layout.
     */
    private static RelativeLayout _nativeAdContainer = null;
    /**
     * The MAX ad currently on screen, kept so it can be destroyed before the next one replaces it.
     */
    private static MaxAd _nativeAd;
    /**
     * Created once with the first ad unit id passed in. Later calls reuse it, so a different adId
     * does not change the unit it loads.
     */
    private static MaxNativeAdLoader _nativeAdLoader;
    /**
     * Parallel queues of loaded views and their ads, where index i in each belongs to the same
     * load. Every load appends to both together and every show pops both from the front, so they
     * keep equal length.
     */
    private static ArrayList _MaxNativeAdViewList;
    private static ArrayList _nativeAdList;
    /**
     * Number of loads requested each time the queue runs low.
     */
    private static int maxAdNum = 2;
    /**
     * True until a native ad is first shown from the queue or first loaded by the shared loader.
     * While it is true, the first load result is shown immediately instead of only queued.
     */
    private static Boolean _firstAddNativead = true;
    /**
     * Each call requests one more ad from the shared loader. The listeners are attached only when
     * the loader is created, so the type and adId they capture are those of the first call.
     */
    private static void pushMaxNativeAdList(final String type , final String adId) {
        if (_nativeAdLoader == null) {
            _nativeAdLoader = new MaxNativeAdLoader(adId, _activity);
            _nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad) {
                    // Both queues already exist here, because ShowMaxNativeAdView creates them
                    // before it ever calls this method.
                    _MaxNativeAdViewList.add(nativeAdView);
                    _nativeAdList.add(ad);
                    // Only the first ad ever loaded this way is shown on arrival; later ones wait
                    // in the queue for the next playNativeAd.
                    if(_firstAddNativead){
                        _firstAddNativead = false;
                        playNativeAdOnUI(type,adId);
                    }
                }
                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    callNativeFunc("TorneRelAdManager.nativeAdCb('onAdFailed')");
                    Log.w("playNativeAdOnUI onAdFailed ", adUnitId);
                }
                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    callNativeFunc("TorneRelAdManager.nativeAdCb('onAdClicked')");
                }
            });
            _nativeAdLoader.setRevenueListener(_nativeAdRevenueListener);
        }
        _nativeAdLoader.loadAd();
    }
    // Ad revenue paid (the ad was shown); report the impression. Preloaded ads report theirs too.
    private static final MaxAdRevenueListener _nativeAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            NoTaurusXHelper.send_w_ad_impForMax(_activity,ad);
        }
    };
    /**
     * Shows one queued ad, then refills. With 3 queued, one is shown and 2 remain, so it returns.
     * With 2 queued, one is shown and 1 remains, so two loads start. With an empty queue, nothing
     * is shown and two loads start; the first result is displayed only while _firstAddNativead is
     * still true.
     */
    private static void ShowMaxNativeAdView(final String type , final String adId){
        if(_nativeAdList == null){
            _nativeAdList = new ArrayList();
            _MaxNativeAdViewList = new ArrayList();
        }

        if(_nativeAdList.size() > 0){
            _firstAddNativead = false;
            // The front of both queues is taken, so ads are shown in the order they loaded.
            _nativeAd = (MaxAd) _nativeAdList.get(0);
            _nativeAdList.remove(0);

            MaxNativeAdView view = (MaxNativeAdView) _MaxNativeAdViewList.get(0);
            _MaxNativeAdViewList.remove(0);

            view.setBackgroundColor(Color.LTGRAY);
            _nativeAdContainer.addView(view);

            // The ad info string comes from the helper, because formatAdInfo takes an ILineItem,
            // not a MaxAd.
            callNativeFunc("TorneRelAdManager.nativeAdCb('onAdShown', '" + NoTaurusXHelper.getAdInfoStr(_nativeAd) + "');");

            // Refilling is skipped while two or more ads are still queued; with one or none left,
            // maxAdNum new loads are requested.
            if(_nativeAdList.size() > 1){
                return;
            }
        }

        for (int i = 0; i < maxAdNum ; i++){
            pushMaxNativeAdList(type,adId);
        }
    }
    /**
     * Called both from playNativeAd and from the first load callback. The previous ad is
     * destroyed, the container is created or emptied, and then ShowMaxNativeAdView fills it from
     * the queue.
     */
    private static void playNativeAdOnUI(final String type ,final String adId) {
        Log.w("playNativeAdOnUI", type+" "+ adId );
        // _nativeAd is set only when a queued ad is shown, so the first call skips the destroy.
        if (_nativeAdLoader != null && _nativeAd != null)
        {
            // Destroy the previously shown ad before a new one is shown.
            _nativeAdLoader.destroy(_nativeAd);
            _nativeAd = null;
            Log.w("playNativeAdOnUI", " Clean up");
        }
        if(_nativeAdContainer == null){
            // The layout is attached to the GL surface view's parent, which this cast requires to
            // be a RelativeLayout.
            RelativeLayout root = (RelativeLayout) _activity.getGLSurfaceView().getParent();

            View nativeAdLayout = null;
            // Type "1" selects native_ad, and any other value, null included, selects native_ad2;
            // calling equals on the literal avoids a null check.
            if("1".equals(type)){
                nativeAdLayout = LayoutInflater.from(_activity).inflate(R.layout.native_ad, root, false);
            }else {
                nativeAdLayout = LayoutInflater.from(_activity).inflate(R.layout.native_ad2, root, false);
            }

            root.addView(nativeAdLayout);
            _nativeAdContainer = nativeAdLayout.findViewById(R.id.native_ad_container);
        }else {
            _nativeAdContainer.removeAllViews();
        }
        ShowMaxNativeAdView(type,adId);
    }
    /**
     * Empties the container but keeps _nativeAd; the shown ad is destroyed only by the next
     * playNativeAdOnUI.
     */
    public static void removeNativeAd(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_nativeAdContainer != null){
                    _nativeAdContainer.removeAllViews();
                }
            }
        });
    }
    /**
     * Queues an ad without showing it, for a later playNativeAd to take from the front of the
     * queue.
     */
    public static void preloadNativeAd(final String adId){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preloadNativeAdOnUI(adId);
            }
        });
    }
    /**
     * Each call builds a new loader, so several preloads can run side by side, and each adds one
     * ad to the queues when it loads.
     */
    private static void preloadNativeAdOnUI(final String adId){
        // Either this method or ShowMaxNativeAdView may run first, so both create the queues when
        // they are missing.
        if(_nativeAdList == null){
            _nativeAdList = new ArrayList();
            _MaxNativeAdViewList = new ArrayList();
        }
        Log.w("preloadNativeAdOnUI", adId );
        // Preloading uses a separate, throwaway loader with the shared revenue listener but no click
        // listener. Its ads go into the same queues that ShowMaxNativeAdView consumes.
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adId, _activity);
        nativeAdLoader.setRevenueListener(_nativeAdRevenueListener);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad) {
                _MaxNativeAdViewList.add(nativeAdView);
                _nativeAdList.add(ad);
                Log.w("preloadNativeAdOnUI", "onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // A failed preload is only logged; the game gets no callback and the queue stays
                // as it was.
                Log.w("preloadNativeAdOnUI", "onNativeAdLoadFailed "+adUnitId);
            }
        });
        nativeAdLoader.loadAd();
    }
    /**
     * Builds the ad info passed to the game: ad type, network id, unit id and, only when positive,
     * the eCPM. An item with eCPM 0 gives {"type":..,"networkId":..,"unitId":..}; with 1.5 it also
     * carries "ecpm":1.5. On JSONException the result is an empty string. lineItem must be
     * non-null, and every caller checks it first.
     */
    public static String formatAdInfo(String formatter, ILineItem lineItem) {
        Network network = lineItem.getNetwork();
        String adInfo = "";

        try {
            float ecpm = getecpm(lineItem);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", lineItem.getAdType().getType());
            jsonObject.put("networkId", network.getNetworkId());
            jsonObject.put("unitId", lineItem.getId());
            if (ecpm > 0) {
                jsonObject.put("ecpm", ecpm);
            }
            adInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfo;
    }
    
    /**
     * Reflects only what obtainReferrer has found so far. On a launch without a cached answer, the
     * lookup is asynchronous, so this can return false before the answer arrives.
     */
    public static boolean IsOrganicPlatform(){
        return _IsOrganic;
    }
    
    /**
     * The verdict is cached under is_organic in the preferences from AppsFlyerLibCore. When the
     * key exists, it sets the flag with no service call. Otherwise the Install Referrer service is
     * asked and its verdict stored, so later launches read the cache.
     */
    private static void obtainReferrer(){
        Log.w("obtainReferrer","obtainReferrer");
        SharedPreferences prefs = AppsFlyerLibCore.getSharedPreferences(_activity);
        if(prefs.contains("is_organic") ){
            if(prefs.getBoolean("is_organic" ,false )){
                _IsOrganic = true;
                Log.w("obtainReferrer IsOrganicPlatform 1","Organic");
            }else {
                Log.w("obtainReferrer IsOrganicPlatform 1","No Organic");
            }
        }else {

            final long serviceCheckTimeStart = System.currentTimeMillis();
            mReferrerClient =  InstallReferrerClient.newBuilder(_activity).build();

            mReferrerClient.startConnection(new InstallReferrerStateListener() {
                public void onInstallReferrerSetupFinished(int responseCode) {
                    long serviceCheckTimeEnd = System.currentTimeMillis();
                    String isOrganic = "Non-organic";
                    switch (responseCode) {
                        // Only an OK response reads the referrer; any other response code skips
                        // straight to the end and is stored as not organic.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                ReferrerDetails response = mReferrerClient.getInstallReferrer();
                                String installReferrer = response.getInstallReferrer();

                                // A missing or empty referrer keeps the non-organic default.
                                if (null == installReferrer || installReferrer.length() <= 0) {
                                } else {
                                    // For utm_source=x&utm_medium=organic, the index is
                                    // non-negative and the install counts as organic; for
                                    // utm_medium=cpc it is -1.
                                    int index = installReferrer.indexOf("utm_medium=organic");

                                    // The referrer counts as organic when it holds
                                    // "utm_medium=organic"; any other referrer, an empty one, or a
                                    // failed lookup leaves _IsOrganic false.
                                    if(index >= 0){
                                        _IsOrganic = true;
                                        isOrganic = "Organic";
                                        Log.w("obtainReferrer IsOrganicPlatform","Organic");
                                    }else {
                                        Log.w("obtainReferrer IsOrganicPlatform","No Organic");
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // The connection is ended whatever the answer, after the referrer has been read.
                    mReferrerClient.endConnection();
                    Log.w("obtainReferrer IsOrganicPlatform responseCode", "" + responseCode);
                    // The stored value is taken from the local verdict string, which agrees with
                    // _IsOrganic for this lookup.
                    boolean value = "Organic".equals(isOrganic);
                    // The verdict is written on every finished setup, a failed one included, so
                    // the lookup is not repeated on later launches.
                    SharedPreferences prefs = AppsFlyerLibCore.getSharedPreferences(_activity);
                    prefs.edit().putBoolean("is_organic", value).apply();
                }

                // Nothing is stored when the service disconnects before setup finishes, so the
                // next launch asks again.
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }

    }

}
