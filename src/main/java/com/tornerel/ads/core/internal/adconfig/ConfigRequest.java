package com.tornerel.ads.core.internal.adconfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.adconfig.model.AdUnit;
import com.tornerel.ads.core.internal.adconfig.model.Config;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the ad config (the JSON asset the app ships) and adds the app's and device's common
 * parameters to the SDK's requests.
 */
public class ConfigRequest {
    public static final String CONFIG_ASSET = "tornerel_ads_config.json";
    /**
     * Sent as sdk_version in every request's common parameters.
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Reads the whole asset into memory before parsing; the stream is closed either way, and a
     * missing asset throws IOException.
     */
    public static Config load(Context context) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding all bytes at once keeps a multi-byte character split across two reads
            // intact.
            return parse(out.toString("UTF-8"));
        }
    }

    /**
     * A missing required key (global, server_url, ad_units, a unit's id or ad_type, a line item's
     * id or network) throws JSONException; an unknown ad_type or network throws
     * IllegalArgumentException from valueOf. Either way no config is returned.
     */
    public static Config parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject global = root.getJSONObject("global");
        // Without a tips object tipsConfig stays null. Inside it, a missing white_list gives an
        // empty list, a missing style_id 0 and a missing tip_text an empty string.
        JSONObject tips = global.optJSONObject("tips");
        TipsConfig tipsConfig = null;
        if (tips != null) {
            List<String> whiteList = new ArrayList<>();
            JSONArray ids = tips.optJSONArray("white_list");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                whiteList.add(ids.getString(i));
            }
            tipsConfig = new TipsConfig(whiteList, tips.optInt("style_id"), tips.optString("tip_text"));
        }
        // A later unit with the same id replaces the earlier one.
        Map<String, AdUnit> adUnits = new HashMap<>();
        JSONArray units = root.getJSONArray("ad_units");
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            AdType adType = AdType.valueOf(unit.getString("ad_type"));
            List<LineItem> lineItems = new ArrayList<>();
            // A unit without line_items gets an empty list.
            JSONArray items = unit.optJSONArray("line_items");
            for (int j = 0; items != null && j < items.length(); j++) {
                lineItems.add(parseLineItem(items.getJSONObject(j), adType));
            }
            adUnits.put(unit.getString("id"), new AdUnit(unit.getString("id"), unit.optString("name"), adType, lineItems));
        }
        return new Config(new Global(global.getString("server_url"), tipsConfig), adUnits);
    }

    private static LineItem parseLineItem(JSONObject item, AdType adType) throws JSONException {
        // Values are read with getString, so a number or boolean extra is stored as its text.
        Map<String, String> extras = new HashMap<>();
        JSONObject serverExtras = item.optJSONObject("server_extras");
        if (serverExtras != null) {
            Iterator<String> keys = serverExtras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, serverExtras.getString(key));
            }
        }
        // An absent or empty banner_size means no size; any other value must name a BannerAdSize.
        String bannerSize = item.optString("banner_size");
        // ecpm defaults to 0 and is narrowed to float; header_bidding defaults to false.
        return new LineItem(item.getString("id"), item.optString("name"),
                Network.valueOf(item.getString("network")), adType, (float) item.optDouble("ecpm", 0),
                item.optBoolean("header_bidding"),
                bannerSize.isEmpty() ? null : BannerAdSize.valueOf(bannerSize), extras);
    }

    /** Adds who is asking: app, SDK, device and user settings. */
    public static void appendCommonParams(Context context, JSONObject body) throws Exception {
        SdkCore ads = SdkCore.getInstance();
        body.put("app_id", ads.getAppId());
        body.put("sdk_version", SDK_VERSION);
        body.put("pkg", context.getPackageName());
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        body.put("app_version", packageInfo.versionName);
        body.put("app_version_code", packageInfo.versionCode);
        body.put("os", "android");
        body.put("os_version", Build.VERSION.RELEASE);
        body.put("api_level", Build.VERSION.SDK_INT);
        body.put("brand", Build.BRAND);
        body.put("model", Build.MODEL);
        body.put("language", Locale.getDefault().toString());
        body.put("android_id", DeviceUtil.getAndroidId(context));
        // Sent as 1 or 0, not as a boolean.
        body.put("gdpr", ads.isGdprConsent() ? 1 : 0);
        Segment segment = ads.getSegment();
        // channel is left out, not sent empty, when there is no segment or it has no channel.
        if (segment != null && segment.getChannel() != null) {
            body.put("channel", segment.getChannel());
        }
        // Wall-clock milliseconds at the moment the parameters are added.
        body.put("ts", System.currentTimeMillis());
    }
}
