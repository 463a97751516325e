package com.sdk;

import static org.junit.Assert.assertEquals;

import com.tornerel.ads.AdsTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ProbeEmbedEndpoints;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class EmbedManagerTest {
    @Test
    public void customEventReachesTheEventEndpoint() throws Exception {
        System.setProperty("embed.event_url", ReplacementServer.start().baseUrl() + "event");
        EmbedManager.init(RuntimeEnvironment.getApplication());
        EmbedManager.reportCustomEvent("dmn_install", "{\"level\":3}");
        String[] found = new String[1];
        AdsTestSupport.waitFor(() -> {
            for (String event : ProbeEmbedEndpoints.EVENTS.toArray(new String[0])) {
                if (event.contains("dmn_install")) {
                    found[0] = event;
                }
            }
            return found[0] != null;
        });
        JSONObject event = new JSONObject(found[0]);
        assertEquals("3", event.getJSONObject("params").getString("level"));
    }
}
