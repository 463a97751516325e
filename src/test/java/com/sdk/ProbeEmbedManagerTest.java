package com.sdk;

import static com.sdk.ProbeEmbedSupport.events;
import static com.sdk.ProbeEmbedSupport.flushEvents;
import static com.sdk.ProbeEmbedSupport.kept;
import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.format.DateUtils;

import com.tornerel.ads.core.api.ad.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import replacement.ProbeEmbedEndpoints;
import we.studio.embed.SharedPrefHelper;

@RunWith(RobolectricTestRunner.class)
public class ProbeEmbedManagerTest {
    @Test
    public void anAdShownReachesTheProbeReportAndTheImpressionEvent() throws Exception {
        Activity activity = ProbeEmbedSupport.start();
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdUnitId("inter_admob");
        ad.loadAd();
        // Polls until the ad is loaded, so show() has a ready ad.
        waitFor(ad::isReady);
        ad.show(activity);
        // The probe report and the impression event arrive separately: wait for both.
        waitFor(() -> ProbeEmbedEndpoints.REPORTS.size() > 0 && ProbeEmbedEndpoints.EVENTS.toString().contains("w_ad_imp"));
        JSONObject report = kept(ProbeEmbedEndpoints.REPORTS, "imp").get(0);
        assertEquals("inter_admob", report.getString("ad_unit_id"));
        // The report keeps both ids: the game's ad unit and the network's own unit.
        assertEquals("admob-inter", report.getString("network_ad_unit_id"));
        JSONObject imp = events("w_ad_imp").get(0).getJSONObject("params");
        // In the impression event, "source" holds the game's ad unit and "pid" the network's unit.
        assertEquals("inter_admob", imp.getString("source"));
        assertEquals("admob-inter", imp.getString("pid"));
    }

    @Test
    public void customEventReachesTheEventEndpoint() throws Exception {
        ProbeEmbedSupport.start();
        EmbedManager.reportCustomEvent("dmn_install", "{\"level\":3}");
        // Params that are not JSON still send the event, with an empty params object.
        EmbedManager.reportCustomEvent("w_app_start", "not json");
        // Events go out in order, so once the later one has arrived, the earlier one has too.
        waitFor(() -> ProbeEmbedEndpoints.EVENTS.toString().contains("w_app_start"));
        assertEquals("3", events("dmn_install").get(0).getJSONObject("params").getString("level"));
        assertEquals(0, events("w_app_start").get(0).getJSONObject("params").length());
    }

    @Test
    public void thirdPartyIdIsReportedOnceADay() throws Exception {
        ProbeEmbedSupport.start();
        // The first start reports the third-party id.
        waitFor(() -> ProbeEmbedEndpoints.EVENTS.toString().contains("w_third_id"));
        assertEquals("sm", events("w_third_id").get(0).getJSONObject("params").getString("type"));

        EmbedManager.init(RuntimeEnvironment.getApplication());
        // A second init on the same day only logs its "isToday" check. The log line shows the
        // check has run and sent nothing.
        waitFor(() -> ShadowLog.getLogsForTag("EmbedSDK").stream().anyMatch(log -> log.msg.contains("isToday")));
        // Moving the last report a day back makes the next init report again.
        SharedPrefHelper.setWThirdIdSmReportTime(RuntimeEnvironment.getApplication(),
                System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        EmbedManager.init(RuntimeEnvironment.getApplication());
        // Splitting on the name gives more than two parts only once it appears at least twice.
        waitFor(() -> ProbeEmbedEndpoints.EVENTS.toString().split("w_third_id").length > 2);
        flushEvents();
        assertEquals(2, events("w_third_id").size());
    }

    @Test
    public void engagementIsReportedEachSessionLength() throws Exception {
        ProbeEmbedSupport.start();
        // 29 seconds in, no engagement is reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        flushEvents();
        assertEquals(0, events("w_engagement").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 30th second brings the first report and 30 more seconds the second, each with a
        // duration of 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        flushEvents();
        assertEquals(2, events("w_engagement").size());
        assertEquals("30", events("w_engagement").get(1).getJSONObject("params").getString("duration"));
    }
}
