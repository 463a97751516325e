package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.notaurusx.common.ADs;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.zalmelia.probe.report.HttpPoster;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns each report into one event, a name with string parameters, and posts it as JSON
 * {"event": name, "params": {...}} to the event endpoint, off the caller's thread.
 */
public class EmbedImpl {
    /** Setting holding the event endpoint's URL. */
    public static final String EVENT_URL_PROPERTY = "embed.event_url";
    /**
     * Default endpoint; a system property named by EVENT_URL_PROPERTY replaces it.
     */
    private static final String EVENT_URL = "https://event.embed.example/event";

    private static final EmbedImpl INSTANCE = new EmbedImpl();

    private EmbedImpl() {
    }

    public static EmbedImpl getInstance() {
        return INSTANCE;
    }

    public void reportADRequest(Context context, String ecpm, String networkId, String networkAdUnitId,
                                String adType, String adUnitId, String adUnitName) {
        // Request and fill events send the ad unit name as item_id; show, click, close and reward
        // events send the scene id there.
        sendEvent("w_ad_request", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, adUnitName));
    }

    public void reportADFill(Context context, String ecpm, String networkId, String networkAdUnitId,
                             String adType, String adUnitId, String adUnitName) {
        sendEvent("w_ad_fill", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, adUnitName));
    }

    public void reportADShow(Context context, String ecpm, String networkId, String networkAdUnitId,
                             String adType, String adUnitId, String sceneId) {
        sendEvent("w_ad_show", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportADShow(Context context, String ecpm, String networkId, String networkAdUnitId,
                             String adType, String adUnitId, String sceneId, String creative, String advertiser,
                             String pkgName, String isApp, String contentType, String clickUrl) {
        // The creative fields are added on top of the base parameters, each only when non-empty.
        Map<String, String> params = adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId);
        putIfNotEmpty(params, "creative", creative);
        putIfNotEmpty(params, "advertiser", advertiser);
        putIfNotEmpty(params, "pkg_name", pkgName);
        putIfNotEmpty(params, "is_app", isApp);
        putIfNotEmpty(params, "content_type", contentType);
        putIfNotEmpty(params, "click_url", clickUrl);
        sendEvent("w_ad_show", params);
    }

    /**
     * An ad served through an aggregating network is reported under the network and eCPM of the
     * secondary line item that actually served it.
     */
    public void reportADImp(Context context, ILineItem lineItem, SecondaryLineItem secondaryLineItem, String ecpm,
                            String networkId, String networkAdUnitId, String adType, String adUnitId, String sceneId) {
        // Both the secondary line item and its network must be present; otherwise the passed
        // networkId and ecpm are kept.
        if (secondaryLineItem != null && secondaryLineItem.getNetwork() != null) {
            networkId = String.valueOf(secondaryLineItem.getNetwork().getNetworkId());
            // Cast to float first, so an eCPM of 0.123456789 is sent as "0.12345679".
            ecpm = String.valueOf((float) secondaryLineItem.geteCPM());
        }
        sendEvent("w_ad_imp", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportADClick(Context context, String ecpm, String networkId, String networkAdUnitId,
                              String adType, String adUnitId, String sceneId) {
        sendEvent("w_ad_click", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportADClose(Context context, String ecpm, String networkId, String networkAdUnitId,
                              String adType, String adUnitId, String sceneId) {
        sendEvent("w_ad_close", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    public void reportADReward(Context context, String ecpm, String networkId, String networkAdUnitId,
                               String adType, String adUnitId, String sceneId) {
        sendEvent("w_ad_reward", adParams(ecpm, networkId, networkAdUnitId, adType, adUnitId, sceneId));
    }

    /** Engagement counts only while the app is in front. */
    public void reportEngagement(Context context, String seconds) {
        if (!TaskUtil.isTopActivity(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("duration", seconds);
        sendEvent("w_engagement", params);
    }

    /** Ends the early-click interval started by TimerHandler.startECTimer, reporting it once. */
    public static void interruptECTimer(Context context, long sec) {
        reportDuration("w_ad_early_click", "last_start_time_ec", "ad_ec_", sec);
    }

    /** Ends the bounce-rate interval started by TimerHandler.startBRTimer, reporting it once. */
    public static void interruptBRTimer(Context context, long sec) {
        reportDuration("w_ad_bounce_rate", "last_start_time_br", "ad_br_", sec);
    }

    /** No stored start time means the interval was already reported, or never started. */
    private static synchronized void reportDuration(String event, String startKey, String paramPrefix, long sec) {
        // Synchronized around the check and removal, so two callers racing on one interval report
        // it only once.
        if (!EmbedSPUtil.contains(startKey)) {
            return;
        }
        // The start key is removed before sending, so a second call for the same interval finds
        // nothing and sends no event.
        EmbedSPUtil.remove(startKey);
        // Parameters stored under the prefix, for example ad_ec_pid, are sent as pid and cleared
        // together with the start time.
        Map<String, String> params = EmbedSPUtil.removeAll(paramPrefix);
        // Put after the stored parameters, so it replaces any stored value named duration.
        params.put("duration", String.valueOf(sec));
        sendEvent(event, params);
    }

    void reportWThirdID(String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        sendEvent("w_third_id", params);
    }

    void reportCustomEvent(String eventName, Map<String, String> params) {
        sendEvent(eventName, params);
    }

    private static Map<String, String> adParams(String ecpm, String networkId, String networkAdUnitId, String adType,
                                                String adUnitId, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("ecpm", ecpm);
        // sdk_name, type and ecpm are always put, as mapped by ADs; the other three only when
        // non-empty.
        params.put("sdk_name", ADs.transSdkName(networkId));
        putIfNotEmpty(params, "pid", networkAdUnitId);
        params.put("type", ADs.transType(adType));
        putIfNotEmpty(params, "source", adUnitId);
        putIfNotEmpty(params, "item_id", itemId);
        return params;
    }

    /**
     * Both null and "" leave the key out.
     */
    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static void sendEvent(final String event, Map<String, String> params) {
        final String body;
        try {
            // All map values are strings, so every parameter goes out as a JSON string.
            body = new JSONObject().put("event", event).put("params", new JSONObject(params)).toString();
        } catch (Exception e) {
            EmbedLog.e("build event " + event + " failed", e);
            return;
        }
        EmbedLog.d("report " + body);
        // The property is read on every send, so changing it affects later events.
        HttpPoster.post(System.getProperty(EVENT_URL_PROPERTY, EVENT_URL), body, new HttpPoster.Callback() {
            @Override
            public void onSuccess(String response) {
                EmbedLog.d("event " + event + " sent");
            }

            @Override
            public void onFail(int code) {
                // Failed events are only logged, never cached or sent again.
                EmbedLog.e("event " + event + " not sent: " + code);
            }
        });
    }
}
