package com.sdk;

import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLibCore;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.renrator.dominoes.AppConsole;
import com.renrator.dominoes.R;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import replacement.ProbeEmbedEndpoints;
import replacement.ReplacementServer;
import we.studio.embed.EmbedConstant;

@RunWith(RobolectricTestRunner.class)
public class TorneRelAdsManagerTest {
    private Cocos2dxActivity activity;
    private RelativeLayout frame;

    /** The manager's ads and views outlive a test in this JVM: drop them, as a fresh process would have none. */
    @Before
    public void setUp() throws Exception {
        // These static fields are reset to a fresh process's state: _firstAddNativead to true,
        // _IsOrganic to false and the rest to null.
        for (String name : new String[]{"_SplashAd", "_interstitialAd", "_bannerContainer", "_bannerAdView", "_feedList",
                "_feedAdContainer", "_nativeAdContainer", "_nativeAd", "_nativeAdLoader", "_nativeAdList",
                "_MaxNativeAdViewList", "_firstAddNativead", "_IsOrganic"}) {
            Field field = TorneRelAdsManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("_firstAddNativead") ? Boolean.TRUE : name.equals("_IsOrganic") ? false : null);
        }
        TorneRelAdsManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The containers the tests look up are found under the GL view's parent, which is handed
        // to the manager as its frame.
        frame = (RelativeLayout) activity.getGLSurfaceView().getParent();
        TorneRelAdsManager.setActivity(activity, frame);
        // Setup work that was posted runs before the log is cleared, so each test sees only its
        // own log lines.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Polls until the exact script has been evaluated.
     */
    private static void waitForScript(String script) throws InterruptedException {
        waitFor(() -> logs("evalString").contains(script));
    }

    @Test
    public void initStartsTheSdkWithConsentTheChannelAndTheShippedConfig() {
        assertTrue(TorneRelAds.getDefault().isGdprConsent());
        // The channel and the app id come from the shipped config.
        assertEquals("10021052402", SdkCore.getInstance().getSegment().getChannel());
        assertEquals("YOUR_TORNEREL_APP_ID", TorneRelAds.getDefault().getAppId());
        assertTrue(SdkCore.getInstance().getConfig() != null);
    }

    /** Robolectric has no Play Store until the test installs one: the client reports FEATURE_NOT_SUPPORTED. */
    @Test
    public void setActivityActivatesFacebookAndCachesTheReferrerCheck() throws Exception {
        // With no cached is_organic, setActivity must ask the referrer service.
        AppsFlyerLibCore.getSharedPreferences(activity).edit().clear().commit();
        TorneRelAdsManager.setActivity(activity, frame);
        assertEquals(List.of("activateApp " + activity.getPackageName(), "logEvent fb_mobile_activate_app",
                "logEvent fb_mobile_level_achieved"), logs("AppEventsLogger"));
        assertTrue(logs("FacebookSdk").contains("sdkInitialize " + activity.getPackageName()));
        assertEquals(List.of("2"), logs("obtainReferrer IsOrganicPlatform responseCode"));
        // The flag is false even when read with a default of true, so a non-organic result was
        // cached.
        assertFalse(AppsFlyerLibCore.getSharedPreferences(activity).getBoolean("is_organic", true));
        assertFalse(TorneRelAdsManager.IsOrganicPlatform());

        // A cached organic result is taken without asking the service again.
        AppsFlyerLibCore.getSharedPreferences(activity).edit().putBoolean("is_organic", true).apply();
        ShadowLog.clear();
        TorneRelAdsManager.setActivity(activity, frame);
        assertTrue(TorneRelAdsManager.IsOrganicPlatform());
        // No responseCode line shows that the service was not asked.
        assertTrue(logs("obtainReferrer IsOrganicPlatform responseCode").isEmpty());

        // With a Play Store on the device, the client reads its referrer and the result is cached.
        AppConsole.installPlayStore("utm_source=google-play&utm_medium=organic");
        AppsFlyerLibCore.getSharedPreferences(activity).edit().clear().commit();
        TorneRelAdsManager.setActivity(activity, frame);
        // The referrer reply arrives on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0"), logs("obtainReferrer IsOrganicPlatform responseCode"));
        assertEquals(List.of("Organic"), logs("obtainReferrer IsOrganicPlatform"));
        assertTrue(AppsFlyerLibCore.getSharedPreferences(activity).getBoolean("is_organic", false));
    }

    @Test
    public void appEventsGoToFacebookAndFirebaseEventsToBoth() {
        // "ipu18" is logged to Facebook as achievement_unlocked, while "level_5" is passed through
        // as it is.
        TorneRelAdsManager.SetAppEvents("ipu18");
        TorneRelAdsManager.SetAppEvents("level_5");
        TorneRelAdsManager.FirebaseLogEvent("{\"eventName\":\"win\",\"value\":3,\"level\":7}");
        List<String> facebook = logs("AppEventsLogger");
        // Only the first two entries: the Firebase event below is also logged to Facebook, as the
        // third entry.
        assertEquals(List.of("logEvent fb_mobile_achievement_unlocked", "logEvent level_5"), facebook.subList(0, 2));
        String firebase = logs("FirebaseAnalytics").get(0);
        assertTrue(firebase, firebase.startsWith("logEvent win Bundle["));
        // Every key is a parameter; only "value" is a double.
        for (String param : new String[]{"eventName=win", "value=3.0", "level=7"}) {
            assertTrue(firebase, firebase.contains(param));
        }
        // Facebook gets the same event text as Firebase.
        assertEquals(firebase, facebook.get(2));
    }

    @Test
    public void badJsonOrNoEventNameSendsNothing() {
        // Malformed JSON, a missing eventName and a non-numeric value each send nothing to either.
        TorneRelAdsManager.FirebaseLogEvent("{eventName:");
        TorneRelAdsManager.FirebaseLogEvent("{\"value\":1}");
        TorneRelAdsManager.FirebaseLogEvent("{\"eventName\":\"x\",\"value\":\"high\"}");
        assertTrue(logs("FirebaseAnalytics").isEmpty());
        assertTrue(logs("AppEventsLogger").isEmpty());
    }

    /** The first call only loads the splash ad; the next one shows the ready ad. */
    @Test
    public void splashAdLoadsWhenNotReadyAndTheNextCallShowsIt() throws Exception {
        TorneRelAdsManager.showSplashAd("splash_main");
        waitFor(() -> logs("showSplashAdOnUI").contains("onAdLoaded: AdMob splash"));
        shadowOf(Looper.getMainLooper()).idle();
        // Loading alone calls no script callback.
        assertTrue(logs("evalString").isEmpty());
        TorneRelAdsManager.showSplashAd("splash_main");
        waitForScript("TorneRelAdManager.splashAdCb('onAdShown','{\"type\":7,\"networkId\":2,"
                + "\"unitId\":\"splash_admob\",\"ecpm\":5}');");
    }

    @Test
    public void playVideoLoadsThenShowsAndReportsEachEvent() throws Exception {
        TorneRelAdsManager.playVideo("rewarded_video_main");
        // onAdClosed is the last callback, so waiting for it lets the full list be checked.
        waitForScript("TorneRelAdManager.videoAdCb('onAdClosed')");
        assertEquals(List.of("TorneRelAdManager.videoAdCb('onAdShown','{\"type\":4,\"networkId\":2,"
                        + "\"unitId\":\"rewarded_video_admob\",\"ecpm\":12}');",
                "TorneRelAdManager.videoAdCb('onRewarded')", "TorneRelAdManager.videoAdCb('onAdClosed')"), logs("evalString"));
    }

    @Test
    public void cashRewardeVideoOnlyPreloadsAndPlayVideoShowsTheReadyOne() throws Exception {
        TorneRelAdsManager.cashRewardeVideo("rewarded_video_main");
        waitFor(() -> TorneRelAdLoader.isRewardedVideoReady("rewarded_video_main"));
        shadowOf(Looper.getMainLooper()).idle();
        // Preloading calls no script callback.
        assertTrue(logs("evalString").isEmpty());
        TorneRelAdsManager.playVideo("rewarded_video_main");
        waitForScript("TorneRelAdManager.videoAdCb('onAdClosed')");
        // playVideo checked that the preloaded ad was ready and showed it.
        assertEquals(List.of(" isReady rewarded_video_main"), logs("getRewardedVideo"));
        assertTrue(logs("evalString").get(0).startsWith("TorneRelAdManager.videoAdCb('onAdShown','{"));
    }

    @Test
    public void aFailedLoadIsReportedToTheScript() throws Exception {
        // An unknown unit is reported to the script as a failed load.
        TorneRelAdsManager.playVideo("no_such_unit");
        waitForScript("TorneRelAdManager.videoAdCb('onAdFailedToLoad')");
    }

    @Test
    public void interstitialLoadsThenShows() throws Exception {
        TorneRelAdsManager.showInterstitialAd("interstitial_main");
        waitForScript("TorneRelAdManager.interstitialAdCb('onAdShown','{\"type\":2,\"networkId\":2,"
                + "\"unitId\":\"interstitial_admob\",\"ecpm\":8}');");
    }

    /** The banner's top line item is AdMob's. */
    @Test
    public void bannerShowsInItsContainerAndHideEmptiesIt() throws Exception {
        // Hiding with no banner shown must not fail the steps after it.
        TorneRelAdsManager.hideBanner();
        TorneRelAdsManager.showBannerAd("banner_main");
        waitForScript("TorneRelAdManager.bannerAdCb('onAdShown','{\"type\":1,\"networkId\":2,"
                + "\"unitId\":\"banner_admob\",\"ecpm\":5}');");
        // onAdLoaded is reported before onAdShown.
        assertEquals("TorneRelAdManager.bannerAdCb('onAdLoaded')", logs("evalString").get(0));
        ViewGroup container = frame.findViewById(R.id.banner_ad_container);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(1, container.getChildCount());
        TorneRelAdsManager.hideBanner();
        // The views are removed on the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void feedShowsOneScaledViewAndHideEmptiesIt() throws Exception {
        TorneRelAdsManager.hideFeedAd();
        TorneRelAdsManager.showFeedAd("feed_list_main");
        waitForScript("TorneRelAdManager.feedAdCb('onAdShown','{\"type\":8,\"networkId\":2,"
                + "\"unitId\":\"feed_list_admob\",\"ecpm\":6}');");
        assertEquals("TorneRelAdManager.feedAdCb('onAdLoaded')", logs("evalString").get(0));
        ViewGroup container = frame.findViewById(R.id.feed_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals(0.8f, container.getChildAt(0).getScaleX(), 0);
        TorneRelAdsManager.hideFeedAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void formatAdInfoLeavesOutAZeroEcpm() throws Exception {
        // Though built with an ecpm of 5, this item's info has no ecpm key.
        LineItem max = new LineItem("max", "max", Network.APPLOVIN_MAX, AdType.INTERSTITIAL, 5f, false, null, Map.of());
        assertEquals("{\"type\":2,\"networkId\":47,\"unitId\":\"max\"}", TorneRelAdsManager.formatAdInfo("", max));
        // A null line item gives an ecpm of 0.
        assertEquals(0f, TorneRelAdsManager.getecpm(null), 0);
    }

    /** A preloaded ad is shown at once and reports its impression to the event endpoint; the ads queued behind it report none. */
    @Test
    public void nativeAdShowsFromMaxAndReportsItsImpression() throws Exception {
        // Impressions go to the replacement server's event endpoint once the embed SDK is
        // initialised again.
        System.setProperty("embed.event_url", ReplacementServer.start().baseUrl() + "event");
        EmbedManager.init(RuntimeEnvironment.getApplication());
        // Cleared after init, so events from the init itself are not counted.
        ProbeEmbedEndpoints.EVENTS.clear();
        TorneRelAdsManager.preloadNativeAd("max_native");
        waitFor(() -> logs("preloadNativeAdOnUI").contains("onNativeAdLoaded"));
        TorneRelAdsManager.playNativeAd("1", "max_native");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = frame.findViewById(R.id.native_ad_container);
        assertTrue(container.getChildAt(0) instanceof MaxNativeAdView);
        assertEquals("TorneRelAdManager.nativeAdCb('onAdShown', '{\"type\":3,\"networkId\":47,"
                + "\"unitId\":\"max_native\",\"ecpm\":1}');", logs("evalString").get(0));
        // An earlier test's ads may still report their impressions: read this ad's.
        Predicate<String> thisImp = e -> e.contains("w_ad_imp") && e.contains("max_native");
        // Exactly one report line for this ad.
        assertEquals(1, logs("EmbedSDK").stream().filter(e -> e.startsWith("report")).filter(thisImp).count());
        waitFor(() -> ProbeEmbedEndpoints.EVENTS.stream().anyMatch(thisImp));
        JSONObject imp = new JSONObject(ProbeEmbedEndpoints.EVENTS.stream().filter(thisImp).findFirst()
                .get()).getJSONObject("params");
        Map<String, Object> params = new HashMap<>();
        imp.keys().forEachRemaining(key -> params.put(key, imp.opt(key)));
        // Every param arrives as a string, so the ecpm is "1.0" here and not a number.
        assertEquals(Map.of("ecpm", "1.0", "sdk_name", "4", "pid", "max_native", "type", "3", "source", "max_native"), params);
        TorneRelAdsManager.removeNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    /** A tap reaches the first view, depth first, that takes clicks, as a finger on it would. */
    private static boolean tap(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        // The loop only runs for view groups; any other view without a click listener ends the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void tapOnceShown(String callback, int containerId) throws Exception {
        // The ad view is only there to tap once onAdShown has been called.
        waitFor(() -> logs("evalString").stream().anyMatch(script -> script.startsWith(callback + "('onAdShown'")));
        // The tap fails the test if no view in the container takes clicks.
        assertTrue(tap(frame.findViewById(containerId)));
        waitForScript(callback + "('onAdClicked')");
    }

    /**
     * A tap on a shown banner, feed ad and MAX native ad tells the script once each; the banner's and the feed's
     * clicks, which go through the ad SDK, also reach the embed SDK and the probe once each, and the bounce-rate
     * timer they start is reported once, when the game comes back.
     */
    @Test
    public void aTapOnAShownAdIsOneClick() throws Exception {
        ProbeEmbedSupport.pointAtReplacement();
        // Clicks are only recorded by the embed SDK and the probe once both are started against
        // the replacement server.
        ProbeEmbedSupport.startEmbedAndProbe();
        TorneRelAdsManager.playVideo("rewarded_video_main");
        waitForScript("TorneRelAdManager.videoAdCb('onAdClosed')");
        TorneRelAdsManager.showBannerAd("banner_main");
        tapOnceShown("TorneRelAdManager.bannerAdCb", R.id.banner_ad_container);
        TorneRelAdsManager.showFeedAd("feed_list_main");
        tapOnceShown("TorneRelAdManager.feedAdCb", R.id.feed_ad_container);
        TorneRelAdsManager.playNativeAd("1", "max_native");
        tapOnceShown("TorneRelAdManager.nativeAdCb", R.id.native_ad_container);
        // A new activity brings the game back, and this ends the bounce-rate timer.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        ProbeEmbedSupport.flushEvents();
        // One report on return, although two ad-SDK clicks started the timer.
        assertEquals(1, ProbeEmbedSupport.events("w_ad_bounce_rate").size());
        // Idling past the threshold must not add a second report (see the last check).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(EmbedConstant.getBRThreshold() + 1));
        ProbeEmbedSupport.flushEvents();
        assertEquals(3, logs("evalString").stream().filter(script -> script.endsWith("('onAdClicked')")).count());
        // The native ad's click reaches only the script. The embed SDK and the probe get the
        // banner's and the feed's clicks, in that order.
        assertEquals(List.of("banner_main", "feed_list_main"), ProbeEmbedSupport.events("w_ad_click").stream()
                .map(event -> event.optJSONObject("params").optString("source")).collect(Collectors.toList()));
        assertEquals(List.of("banner_main", "feed_list_main"), ProbeEmbedSupport.kept(ProbeEmbedEndpoints.REPORTS, "click")
                .stream().map(report -> report.optString("ad_unit_id")).collect(Collectors.toList()));
        assertEquals(1, ProbeEmbedSupport.events("w_ad_bounce_rate").size());
    }
}
