package we.studio.embed;

import static com.sdk.ProbeEmbedSupport.events;
import static com.sdk.ProbeEmbedSupport.flushEvents;
import static com.sdk.ProbeEmbedSupport.track;
import static com.zalmelia.probe.ProbeReportTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.ProbeEmbedSupport;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmbedTimersTest {
    /** A close, or a click, ends the early-click interval; coming back ends the bounce-rate one; their timers then report nothing more. */
    @Test
    public void earlyClickAndBounceRateAreReportedOnce() throws Exception {
        ProbeEmbedSupport.start();
        TrackerInfo closed = info("closed", Network.ADMOB, 1);
        track(l -> l.onAdShown(closed));
        track(l -> l.onAdClosed(closed));
        // Lets the posted show and close callbacks run and starts the clock for the closed ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Shown before the closed ad's threshold has passed, clicked after it
        TrackerInfo clicked = info("clicked", Network.ADMOB, 1);
        track(l -> l.onAdShown(clicked));
        // Stays 0.5 s under the early-click threshold, so the click lands before its timer. With a
        // threshold of 5, this idles 4500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EmbedConstant.getECThreshold() * 1000L - 500));
        track(l -> l.onAdClicked(clicked));
        // The resume ends the clicked ad's bounce-rate interval.
        Robolectric.buildActivity(Activity.class).setup();
        // Idles past the bounce-rate threshold, so any timer still live would report a second time
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(EmbedConstant.getBRThreshold() + 1));
        flushEvents();

        List<JSONObject> earlyClicks = events("w_ad_early_click");
        assertEquals(2, earlyClicks.size());
        JSONObject first = earlyClicks.get(0).getJSONObject("params");
        assertEquals("closed", first.getString("source"));
        // The closed ad's duration is the full threshold in seconds. Total idle is 1 s plus the
        // threshold less 0.5 s, which passes it.
        assertEquals(String.valueOf(EmbedConstant.getECThreshold()), first.getString("duration"));
        assertEquals("clicked", earlyClicks.get(1).getJSONObject("params").getString("source"));
        // The clicked ad's duration is below the threshold because the click, not the timer, ended
        // it.
        assertTrue("ended by the click", earlyClicks.get(1).getJSONObject("params").getLong("duration") < EmbedConstant.getECThreshold());
        List<JSONObject> bounces = events("w_ad_bounce_rate");
        assertEquals(1, bounces.size());
        assertEquals("clicked", bounces.get(0).getJSONObject("params").getString("source"));
    }
}
