package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.tornerel.ads.AdsTestSupport;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import replacement.ProbeEmbedEndpoints;
import replacement.ReplacementServer;
import we.studio.embed.TimerHandler;

/** Starts the ad SDK, the embed SDK and the probe as GameApplication does, against the replacement server. */
public final class ProbeEmbedSupport {
    /**
     * Holds static helpers only.
     */
    private ProbeEmbedSupport() {
    }

    public static Activity start() throws Exception {
        // The URLs are set before any SDK starts, so the first events already go to the
        // replacement server.
        pointAtReplacement();
        Activity activity = AdsTestSupport.startSdk();
        startEmbedAndProbe();
        return activity;
    }

    /** Points the report and event URLs at the replacement server, with nothing kept there yet. */
    public static void pointAtReplacement() throws Exception {
        // The framework reads the emulated clock (1970 at first), the app's code the real one: as on a device, one time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        String base = ReplacementServer.start().baseUrl();
        System.setProperty("embed.event_url", base + "event");
        System.setProperty("probe.report_url", base + "ggza");
        // Reports and events go out one by one: let the ones an earlier test queued land before clearing
        flushEvents();
        ProbeEmbedEndpoints.EVENTS.clear();
        ProbeEmbedEndpoints.REPORTS.clear();
    }

    /** Starts the embed SDK and the probe after the ad SDK, as GameApplication does. */
    public static void startEmbedAndProbe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As in a new process: the timer handler, which keeps the first context it is given, is made anew
        Field timerHandler = TimerHandler.class.getDeclaredField("mHandler");
        timerHandler.setAccessible(true);
        // Nulling it drops the handler, so the init below gives it this test's context.
        timerHandler.set(null, null);
        EmbedManager.init(app);
        ProbeSdkManager.init(app);
        // Runs what the inits posted to the main looper before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands an event to every tracker listener, as the ad SDK core does. */
    public static void track(Consumer<TrackerListener> event) {
        // Every registered listener gets the event, as if the ad SDK core had sent it.
        for (TrackerListener listener : TorneRelAdsTracker.getInstance().getListeners()) {
            event.accept(listener);
        }
    }

    /** The kept items whose key has the value: embed events by "event", probe reports by "event". */
    public static List<JSONObject> kept(List<String> kept, String value) {
        List<JSONObject> found = new ArrayList<>();
        // The array is a copy, so items that arrive during the loop do not disturb it.
        for (String text : kept.toArray(new String[0])) {
            try {
                JSONObject json = new JSONObject(text);
                // optString gives an empty string when "event" is missing, so such items are never
                // matched.
                if (value.equals(json.optString("event"))) {
                    found.add(json);
                }
            } catch (JSONException e) {
                // Any item that is not JSON fails the test, with its text as the message.
                throw new AssertionError(text, e);
            }
        }
        return found;
    }

    public static List<JSONObject> events(String name) {
        // Embed events whose "event" field equals the name.
        return kept(ProbeEmbedEndpoints.EVENTS, name);
    }

    /** Waits for the events and reports sent so far to arrive (they go out one by one, in order). */
    public static void flushEvents() throws Exception {
        // nanoTime makes each marker unique, so a marker left by an earlier flush cannot end this
        // wait.
        String marker = "flush" + System.nanoTime();
        EmbedManager.reportCustomEvent(marker, "{}");
        // Items arrive in order, so once the marker has arrived, everything queued before it has
        // too.
        AdsTestSupport.waitFor(() -> ProbeEmbedEndpoints.EVENTS.toString().contains(marker));
    }
}
