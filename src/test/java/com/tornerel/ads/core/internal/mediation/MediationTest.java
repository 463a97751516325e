package com.tornerel.ads.core.internal.mediation;

import static com.tornerel.ads.AdsTestSupport.TRACKER;
import static com.tornerel.ads.AdsTestSupport.startSdk;
import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.tornerel.ads.AdsTestSupport.Recorder;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.ad.BannerAdView;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.NativeAd;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.mediation.helper.IronSourceInterstitialHelper;
import com.tornerel.ads.mediation.helper.IronSourceRewardedVideoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private Activity activity;
    private final Recorder front = new Recorder();

    @Before
    public void setUp() throws Exception {
        activity = startSdk();
    }

    /**
     * Waits for a load or an "error" event. It shows only when the ad is ready, then waits for the
     * close of the line item that loaded, renamed from the first event: "onAdLoaded:admob_inter"
     * becomes "onAdClosed:admob_inter". After a failed load nothing is shown.
     */
    private void interstitial(String adUnitId) throws Exception {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        ad.setADListener(front.as(AdListener.class));
        ad.loadAd();
        waitFor(() -> front.events.stream().anyMatch(e -> e.startsWith("onAdLoaded") || e.startsWith("error")));
        if (ad.isReady()) {
            ad.show(activity);
            front.waitFor(front.events.get(0).replace("onAdLoaded", "onAdClosed"));
            assertFalse(ad.isReady());
        }
    }

    /**
     * Same flow through TorneRelAdLoader's per-ad-unit rewarded videos, without a readiness check
     * after the close.
     */
    private void rewardedVideo(String adUnitId) throws Exception {
        TorneRelAdLoader.getRewardedVideo(activity, adUnitId).setADListener(front.as(RewardedVideoAdListener.class));
        TorneRelAdLoader.loadRewardedVideo(activity, adUnitId);
        waitFor(() -> front.events.stream().anyMatch(e -> e.startsWith("onAdLoaded") || e.startsWith("error")));
        if (TorneRelAdLoader.isRewardedVideoReady(adUnitId)) {
            TorneRelAdLoader.showRewardedVideo(activity, adUnitId);
            front.waitFor(front.events.get(0).replace("onAdLoaded", "onAdClosed"));
        }
    }

    /** Each network's adapters, through the front classes and the stand-ins: loaded, shown, closed. */
    @Test
    public void everyNetworkLoadsAndShows() throws Exception {
        // Ad unit id and the id of the line item expected to serve it. The "rv" prefix selects the
        // rewarded path.
        String[][] table = {
                {"inter_admob", "admob_inter"}, {"rv_adx", "adx_rv"}, {"inter_applovin", "applovin_inter"},
                {"rv_max", "max_rv"}, {"inter_facebook", "fb_inter"}, {"rv_ironsource", "is_rv"}};
        for (String[] row : table) {
            front.clear();
            if (row[0].startsWith("rv")) {
                rewardedVideo(row[0]);
            } else {
                interstitial(row[0]);
            }
            String id = row[1];
            // Only the first two events are fixed in order; the close and the reward are checked
            // for presence only.
            assertEquals(row[0], List.of("onAdLoaded:" + id, "onAdShown:" + id), front.events.subList(0, 2));
            assertTrue(row[0] + front.events, front.events.contains("onAdClosed:" + id));
            if (row[0].startsWith("rv")) {
                assertTrue(row[0] + front.events, front.events.contains("onRewarded:" + id));
            }
        }
        // A second load gets a fresh adapter: ironSource's drops its listener when its ad closes.
        front.clear();
        rewardedVideo("rv_ironsource");
        assertTrue(front.events.toString(), front.events.contains("onAdClosed:is_rv"));
    }

    @Test
    public void rewardedVideoReportsEveryEventToTheTrackerInOrder() throws Exception {
        rewardedVideo("rv_max");
        // Each line-item event is followed by its ad-unit counterpart. The whole list is compared,
        // so an extra or reordered tracker call fails.
        assertEquals(Arrays.asList("onAdUnitRequest", "onAdRequest:max_rv", "onAdLoaded:max_rv", "onAdUnitLoaded",
                "onAdCallShow:max_rv", "onAdUnitCallShow", "onAdShown:max_rv", "onAdUnitShown", "onVideoStarted:max_rv",
                "onAdUnitVideoStarted", "onVideoCompleted:max_rv", "onAdUnitVideoCompleted", "onRewarded:max_rv", "onAdUnitRewarded", "onAdClosed:max_rv", "onAdUnitClosed"), TRACKER.events);
        assertEquals(Arrays.asList("onAdLoaded:max_rv", "onAdShown:max_rv", "onVideoStarted:max_rv",
                "onVideoCompleted:max_rv", "onRewarded:max_rv", "onAdClosed:max_rv"), front.events);
        // The tracker's info carries the ad unit's and line item's values, and the secondary line item
        // the MAX adapter set is the one on the front's line item.
        ILineItem lineItem = (ILineItem) front.args.get(0);
        // The first front argument is the loaded line item. Indexing args by the event's position
        // works only because no AdError event has shifted the two lists.
        TrackerInfo info = (TrackerInfo) TRACKER.args.get(TRACKER.events.indexOf("onAdShown:max_rv"));
        assertSame(lineItem, info.getLineItem());
        // Compared as one list so a failure shows all five values. 1f boxes to Float, so an
        // Integer 1 would not match.
        assertEquals(Arrays.asList("rv_max", 47, "max-rv", 4, 1f), Arrays.asList(info.getAdUnitId(),
                info.getNetworkId(), info.getNetworkAdUnitId(), info.getAdType(), info.geteCPM()));
        assertEquals(Network.APPLOVIN, lineItem.getSecondaryLineItem().getNetwork());
        assertSame(lineItem.getSecondaryLineItem(), info.getSecondaryLineItem());
        assertNotNull(info.getAdContentInfo());
        assertNotNull(((AdUnitInfo) TRACKER.args.get(TRACKER.events.indexOf("onAdUnitShown"))).getAdContentInfo());
    }

    /** A show the network refuses (the same Google ad shown twice at once, as a double tap does) closes the ad. */
    @Test
    public void aShowTheNetworkRefusesIsReportedAsAClose() throws Exception {
        // Mode 1: the rewarded interstitial.
        SdkCore.getInstance().getConfig().getAdUnit("rv_adx").getLineItems().get(0).getServerExtras().put("rewardedvideo_mode", "1");
        // The server-extras edit above changes the live config, which the next startSdk replaces,
        // so it does not carry over to other tests.
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("inter_admob");
        interstitial.setADListener(front.as(AdListener.class));
        interstitial.loadAd();
        TorneRelAdLoader.getRewardedVideo(activity, "rv_adx").setADListener(front.as(RewardedVideoAdListener.class));
        TorneRelAdLoader.loadRewardedVideo(activity, "rv_adx");
        front.waitFor("onAdLoaded:admob_inter");
        front.waitFor("onAdLoaded:adx_rv");
        // Both ads are shown twice with no looper run in between, so each second show meets an ad
        // already being shown.
        for (int i = 0; i < 2; i++) {
            interstitial.show(activity);
            TorneRelAdLoader.showRewardedVideo(activity, "rv_adx");
        }
        // Every show, refused or not, ends in a close: two closes per ad, yet the rewarded ad
        // reports only one shown.
        waitFor(() -> Collections.frequency(front.events, "onAdClosed:admob_inter") == 2
                && Collections.frequency(front.events, "onAdClosed:adx_rv") == 2);
        assertEquals(1, Collections.frequency(front.events, "onAdShown:adx_rv"));
    }

    /** An ironSource ad let go unshown (a newer load replaces it) leaves no listener in the network's shared helper. */
    @Test
    public void anIronSourceAdLetGoUnshownLeavesNoListenerBehind() throws Exception {
        // Replaces the test config with just the two ironSource units.
        SdkCore.getInstance().setConfig(ConfigRequest.parse("{'global':{'server_url':''},'ad_units':["
                + "{'id':'inter_ironsource','ad_type':'INTERSTITIAL','line_items':[{'id':'is_inter','network':'IRON_SOURCE'}]},"
                + "{'id':'rv_ironsource','ad_type':'REWARDED_VIDEO','line_items':[{'id':'is_rv','network':'IRON_SOURCE'}]}]}"));
        // The helpers are process-wide singletons, so listeners are counted relative to their
        // state before the test.
        Object[] helpers = {IronSourceInterstitialHelper.getInstance(), IronSourceRewardedVideoHelper.getInstance()};
        int[] before = {listeners(helpers[0]), listeners(helpers[1])};
        InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("inter_ironsource");
        interstitial.setADListener(front.as(AdListener.class));
        RewardedVideoAd rewardedVideo = new RewardedVideoAd(activity);
        rewardedVideo.setAdUnitId("rv_ironsource");
        rewardedVideo.setADListener(front.as(RewardedVideoAdListener.class));
        // The second round replaces the first, unshown ads. Each helper must end with exactly one
        // added listener: the current ad's.
        for (int i = 1; i <= 2; i++) {
            interstitial.loadAd();
            rewardedVideo.loadAd();
            // Effectively final copy for the lambda.
            int loads = i;
            waitFor(() -> Collections.frequency(front.events, "onAdLoaded:is_inter") == loads
                    && Collections.frequency(front.events, "onAdLoaded:is_rv") == loads);
        }
        assertEquals(before[0] + 1, listeners(helpers[0]));
        assertEquals(before[1] + 1, listeners(helpers[1]));
    }

    private static int listeners(Object helper) throws Exception {
        // Private field read by reflection; renaming it breaks this test.
        Field list = helper.getClass().getDeclaredField("mListenerList");
        list.setAccessible(true);
        return ((List<?>) list.get(helper)).size();
    }

    /** Facebook, AdMob and Ad Manager (adaptive) banners. */
    @Test
    public void bannerPutsTheLoadedViewInItselfAndReportsItsImpression() throws Exception {
        String[][] table = {{"banner_facebook", "fb_banner"}, {"banner_admob", "admob_banner"}, {"banner_adx", "adx_banner"}};
        for (String[] row : table) {
            front.clear();
            BannerAdView banner = new BannerAdView(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
            banner.setAdUnitId(row[0]);
            // The size set here must come back on the loaded line item.
            banner.setAdSize(BannerAdSize.BANNER_300_250);
            banner.setADListener(front.as(AdListener.class));
            banner.loadAd();
            front.waitFor("onAdShown:" + row[1]);
            assertEquals("onAdLoaded:" + row[1], front.events.get(0));
            // Exactly one child: the network's view.
            assertEquals(1, banner.getChildCount());
            assertEquals(BannerAdSize.BANNER_300_250, ((ILineItem) front.args.get(0)).getBannerAdSize());
        }
    }

    /** AdMob, Ad Manager and Facebook (native mode 0 and 1) native ads. */
    @Test
    public void nativeAdGivesAViewThatReportsItsImpression() throws Exception {
        String[][] table = {{"native_admob", "admob_native"}, {"native_adx", "adx_native"},
                {"native_facebook", "fb_native"}, {"native_facebook_banner", "fb_native_banner"}};
        for (String[] row : table) {
            front.clear();
            NativeAd nativeAd = new NativeAd(activity);
            nativeAd.setAdUnitId(row[0]);
            nativeAd.setADListener(front.as(AdListener.class));
            // Before a load there is no view.
            assertNull(nativeAd.getAdView(NativeAdLayout.getLargeLayout1()));
            nativeAd.loadAd();
            front.waitFor("onAdLoaded:" + row[1]);
            assertTrue(nativeAd.isReady());
            View view = nativeAd.getAdView(NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All()));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
            front.waitFor("onAdShown:" + row[1]);
        }
    }

    @Test
    public void feedListGivesFeedViewsThatReportTheirImpression() throws Exception {
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("feed_admob");
        // One feed asked for, and exactly one expected.
        feedList.setCount(1);
        feedList.setADListener(front.as(FeedAdListener.class));
        feedList.loadAd();
        front.waitFor("onAdLoaded:admob_feed");
        assertTrue(feedList.isReady());
        List<Feed> feeds = feedList.getFeedList();
        assertEquals(1, feeds.size());
        View view = feeds.get(0).getView(NativeAdLayout.getLargeLayout1().setInteractiveArea(InteractiveArea.All()));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        front.waitFor("onAdShown:admob_feed");
    }

    /** The MAX feed ad swaps the template's call-to-action text for a Button of the same text size, on a dense screen too. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void maxFeedViewKeepsTheCallToActionTextSize() throws Exception {
        // On xhdpi one sp is two pixels, so a size carried over as the wrong unit would differ by
        // a factor of two. getTextSize is in pixels on both sides, with zero tolerance.
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId("feed_max");
        feedList.setADListener(front.as(FeedAdListener.class));
        feedList.loadAd();
        front.waitFor("onAdLoaded:max_feed");
        NativeAdLayout layout = NativeAdLayout.getLargeLayout1();
        MaxNativeAdView view = (MaxNativeAdView) feedList.getFeedList().get(0).getView(layout);
        assertEquals(layout.getCallToAction().getTextSize(), view.getCallToActionButton().getTextSize(), 0);
    }

    /** A tap on a shown ironSource banner opens its full-screen page: one click, and no second impression. */
    @Test
    public void aTapOnAShownIronSourceBannerIsOneClickAndNoNewImpression() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        banner.setAdUnitId("banner_ironsource");
        banner.setADListener(front.as(AdListener.class));
        banner.loadAd();
        front.waitFor("onAdShown:is_banner");
        // The network view sits inside the banner's own child. performClick is true only if a
        // click listener is set.
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick());
        front.waitFor("onAdClicked:is_banner");
        // Runs pending tasks once more, so a late second impression or click would be recorded
        // before the exact list check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoaded:is_banner", "onAdShown:is_banner", "onAdClicked:is_banner"), front.events);
    }

    @Test
    public void lineItemsGoInEcpmOrderAndAFailureFallsThroughToTheNext() throws Exception {
        // "high" fails, "mid" loads, and "low" must never be requested.
        interstitial("waterfall");
        assertEquals(Arrays.asList("onAdUnitRequest", "onAdRequest:high", "onAdFailedToLoad:high", "onAdRequest:mid",
                "onAdLoaded:mid", "onAdUnitLoaded"), TRACKER.events.subList(0, 6));
        assertFalse(TRACKER.events.toString(), TRACKER.events.contains("onAdRequest:low"));
    }

    @Test
    public void noLineItemLeftIsNoFill() throws Exception {
        interstitial("nofill");
        // The failure carries no line item, so its event has no id. The AdError adds a second
        // "error ..." event, which holds the message.
        assertEquals("onAdFailedToLoad", front.events.get(0));
        assertTrue(front.events.get(1), front.events.get(1).contains("No Fill"));
        assertEquals(Arrays.asList("onAdUnitRequest", "onAdRequest:admob_empty", "onAdFailedToLoad:admob_empty",
                "onAdRequest:max_empty", "onAdFailedToLoad:max_empty", "onAdUnitFailedToLoad"), TRACKER.events);
    }

    @Test
    public void aBadModeInTheServerExtrasFailsOnlyItsLineItem() throws Exception {
        rewardedVideo("badmode");
        // Index 2 follows onAdUnitRequest and onAdRequest:admob_badmode.
        assertEquals("onAdFailedToLoad:admob_badmode", TRACKER.events.get(2));
        assertEquals("onAdLoaded:max_fallback", front.events.get(0));
    }

    @Test
    public void unknownAdUnitFails() throws Exception {
        interstitial("no_such_unit");
        // Index 1 is the "error ..." event carrying the message.
        assertTrue(front.events.toString(), front.events.get(1).contains("Unknown ad unit: no_such_unit"));
    }
}
