package com.zalmelia.probe.report;

import android.content.Context;

import com.zalmelia.probe.ProbeManager;
import com.zalmelia.probe.cache.CacheWriteTask;
import com.zalmelia.probe.cache.InsightCache;
import com.zalmelia.probe.util.AesEncryptor;
import com.zalmelia.probe.util.ConfigLoader;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import org.json.JSONObject;

public final class TrackReporter {
    private static final String TAG = "TrackReporter";

    /**
     * Sends one event of an ad: its tracker info and scraped content as JSON, AES-encrypted with the
     * configured key and IV. A report that can't be sent is cached and re-sent at the next start.
     */
    public static void report(Context context, TrackerInfo info, String event) {
        try {
            // With reporting off or no context the event is dropped, not cached.
            if (context == null || !ProbeManager.getInstance().getReportStatus()) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("ecpm", info.geteCPM());
            json.put("network_id", info.getNetworkId());
            json.put("network_ad_unit_id", info.getNetworkAdUnitId());
            json.put("ad_type", info.getAdType());
            json.put("ad_unit_id", info.getAdUnitId());
            json.put("ad_unit_name", info.getAdUnitName());
            json.put("scene_id", info.getSceneId());
            AdContentInfo content = info.getAdContentInfo();
            // Without content info only the tracker fields are sent.
            if (content != null) {
                json.put("title", content.getTitle());
                json.put("sub_title", content.getSubTitle());
                json.put("body", content.getBody());
                json.put("advertiser", content.getAdvertiser());
                json.put("call_to_action", content.getCallToAction());
                json.put("pkg_name", content.getPkgName());
                json.put("click_url", content.getClickUrl());
            }
            // The time is taken when the report is built, so a cached copy sent later keeps its
            // original time.
            json.put("time", System.currentTimeMillis());
            final String body = AesEncryptor.encrypt(json.toString(),
                    ConfigLoader.getConfigName(context), ConfigLoader.getConfigIv(context));
            // A report that can't be encrypted is dropped, not cached, so only encrypted bodies
            // ever reach the cache.
            if (body == null) {
                LogUtil.e(TAG, "encrypt failed, " + event + " not reported");
                return;
            }
            // The callback keeps the application context, since it runs later on the poster
            // thread, after the caller's activity may be gone.
            final Context appContext = context.getApplicationContext();
            HttpPoster.post(ProbeManager.getReportUrl(), body, new HttpPoster.Callback() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, "reported " + event);
                }

                @Override
                public void onFail(int code) {
                    LogUtil.d(TAG, "report " + event + " failed: " + code + ", cached");
                    InsightCache cache = InsightCache.getInstance(appContext);
                    // The encrypted body is cached as is, so a later re-send posts it without
                    // encrypting it again.
                    cache.executor.execute(new CacheWriteTask(cache, body));
                }
            });
        } catch (Exception | Error e) {
            // Any failure is only printed, so reporting never throws into its caller.
            e.printStackTrace();
        }
    }
}
