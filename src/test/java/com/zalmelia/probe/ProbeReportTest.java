package com.zalmelia.probe;

import static com.sdk.ProbeEmbedSupport.events;
import static com.sdk.ProbeEmbedSupport.flushEvents;
import static com.sdk.ProbeEmbedSupport.kept;
import static com.sdk.ProbeEmbedSupport.track;
import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.ProbeEmbedSupport;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.zalmelia.probe.cache.InsightCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import replacement.ProbeEmbedEndpoints;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeReportTest {
    /**
     * The ad unit id is passed twice, and the line item is always an INTERSTITIAL at price 2
     * whatever adType is given. For example, info("cached", ADMOB, 1) gives line item "cached_li"
     * and "pid_cached".
     */
    public static TrackerInfo info(String adUnitId, Network network, int adType) {
        return new TrackerInfo(adUnitId, adUnitId, adType, "scene", new LineItem(adUnitId + "_li", adUnitId + "_li",
                network, AdType.INTERSTITIAL, 2f, false, null, new HashMap<>()), "pid_" + adUnitId);
    }

    /**
     * True when any kept "imp" report carries this ad_unit_id.
     */
    private static boolean reported(String adUnitId) {
        return kept(ProbeEmbedEndpoints.REPORTS, "imp").stream().anyMatch(r -> r.optString("ad_unit_id").equals(adUnitId));
    }

    @Test
    public void aFailedReportIsCachedAndSentAtTheNextStart() throws Exception {
        ProbeEmbedSupport.start();
        // The report URL points at path "down" of a fresh replacement server, so the first report
        // fails and is cached.
        System.setProperty("probe.report_url", ReplacementServer.start().baseUrl() + "down");
        File dir = InsightCache.getInstance(RuntimeEnvironment.getApplication()).cacheDir;
        TrackerInfo cached = info("cached", Network.ADMOB, 1);
        track(l -> l.onAdCallShow(cached));
        // Waits for exactly one non-empty cache file, which is the failed report written to disk.
        waitFor(() -> dir.list().length == 1 && new File(dir, dir.list()[0]).length() > 0);

        // Another server and a working path; the next init must resend from the cache.
        System.setProperty("probe.report_url", ReplacementServer.start().baseUrl() + "ggza");
        ProbeManager.getInstance().init(RuntimeEnvironment.getApplication());
        // An emptied cache and a single report show the cached one was sent exactly once.
        waitFor(() -> dir.list().length == 0);
        assertTrue(reported("cached"));
        assertEquals(1, ProbeEmbedEndpoints.REPORTS.size());
    }

    /** A supported network and ad type waits for the ad's content, taken when the game comes back; others go at once. */
    @Test
    public void supportedPairsWaitForTheNextResumeOthersReportAtOnce() throws Exception {
        ProbeEmbedSupport.start();
        // GDT with ad type 4 is the pair that waits; type 1 on the same network reports at once.
        TrackerInfo supported = info("supported", Network.GDT, 4);
        TrackerInfo otherType = info("other_type", Network.GDT, 1);
        track(l -> l.onAdCallShow(supported));
        track(l -> l.onAdCallShow(otherType));
        waitFor(() -> reported("other_type"));
        flushEvents();
        // Only the other-type report has arrived; the supported one is still held.
        assertEquals(1, ProbeEmbedEndpoints.REPORTS.size());
        assertEquals(1, events("w_ad_show").size());

        // Building an activity counts as the game coming back, which releases the held report.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> reported("supported"));
        flushEvents();
        // Index 1 is the second w_ad_show, the one sent after the resume.
        assertEquals("supported", events("w_ad_show").get(1).getJSONObject("params").getString("source"));
    }
}
