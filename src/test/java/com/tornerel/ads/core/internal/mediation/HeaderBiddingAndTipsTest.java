package com.tornerel.ads.core.internal.mediation;

import static com.tornerel.ads.AdsTestSupport.TRACKER;
import static com.tornerel.ads.AdsTestSupport.startSdk;
import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.tornerel.ads.AdsTestSupport.Recorder;
import com.tornerel.ads.R;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** The bidder and the served network are set through shadows: the stand-ins never bid and always serve AppLovin. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.facebook.biddingkit.facebook.bidder", "com.applovin.mediation"},
        shadows = HeaderBiddingAndTipsTest.ShadowFacebookBidder.class)
public class HeaderBiddingAndTipsTest {
    private Activity activity;
    // JUnit makes a new instance per test, so this recorder starts empty in each test.
    private final Recorder front = new Recorder();

    @Implements(FacebookBidder.class)
    public static class ShadowFacebookBidder {
        /**
         * Static, so loadHeaderBidding sets it before each load. Exactly 0 means no bid
         * (requestBid returns null); any other value is bid as that price.
         */
        static double price;

        @Implementation
        protected Bid requestBid(String auctionId) {
            return price == 0 ? null : new Bid() {
                public double getPrice() {
                    return price;
                }

                public String getBidderName() {
                    return "FACEBOOK_BIDDER";
                }

                public String getPlacementId() {
                    return "fb-hb";
                }

                public String getPayload() {
                    // The payload carries the auction id it was asked for.
                    return "payload-" + auctionId;
                }
            };
        }
    }

    // Matched by class name and applied only to the test whose @Config lists it.
    @Implements(className = "com.applovin.mediation.MaxStandIn$StandInAd")
    public static class ShadowUnityServedAd {
        @Implementation
        protected String getNetworkName() {
            return "Unity Ads";
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = startSdk();
        // Drops the log lines from startSdk, so logged() sees only this test's FacebookBidder
        // messages.
        ShadowLog.clear();
    }

    private InterstitialAd loadHeaderBidding(double price) throws Exception {
        ShadowFacebookBidder.price = price;
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("hb");
        ad.setADListener(front.as(AdListener.class));
        ad.loadAd();
        // Returns on the first front event, load or failure; callers read events.get(0).
        waitFor(() -> !front.events.isEmpty());
        return ad;
    }

    private boolean logged(String message) {
        // Prefix match, so a message may carry more text after the name.
        return ShadowLog.getLogsForTag("FacebookBidder").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void aWinningBidLoadsBeforeCheaperLineItemsAndIsToldOfItsWins() throws Exception {
        InterstitialAd ad = loadHeaderBidding(900); // 900 cents: eCPM 9 beats the waterfall's 5
        assertEquals("onAdLoaded:fb_hb", front.events.get(0));
        // The winning bid is served without the cheaper waterfall line item ever being requested.
        assertFalse(TRACKER.events.contains("onAdRequest:admob_waterfall"));
        // The winner notice may arrive after the load event, so it is polled, not asserted at
        // once.
        waitFor(() -> logged("notifyBidderWinner"));
        ad.show(activity);
        waitFor(() -> logged("notifyDisplayWinner"));
    }

    @Test
    public void noBidDropsTheBidderFromTheWaterfall() throws Exception {
        loadHeaderBidding(0);
        assertEquals("onAdLoaded:admob_waterfall", front.events.get(0));
        // Without a bid the bidder line item is never requested at all.
        assertFalse(TRACKER.events.contains("onAdRequest:fb_hb"));
    }

    @Test
    @Config(shadows = ShadowUnityServedAd.class)
    public void aRewardedVideoServedByAWhiteListedNetworkShowsTheRewardTip() throws Exception {
        TorneRelAdLoader.getRewardedVideo(activity, "rv_max").setADListener(front.as(RewardedVideoAdListener.class));
        TorneRelAdLoader.loadRewardedVideo(activity, "rv_max");
        front.waitFor("onAdLoaded:max_rv");
        TorneRelAdLoader.showRewardedVideo(activity, "rv_max");
        front.waitFor("onAdShown:max_rv");
        TextView tip = activity.findViewById(R.id.reward_video_tip_desc);
        assertEquals("Watch to the end", tip.getText().toString());
    }
}
