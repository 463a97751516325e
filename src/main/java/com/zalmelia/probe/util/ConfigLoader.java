/*
 * Supplies two stored config values under the keys cf_nm and cf_iv. When either one is found
 * empty, the default SpUtil store is filled from a bundled asset, which is Base64-decoded and
 * parsed as JSON. Both values are saved only together, so one successful load serves both getters.
 */
package com.zalmelia.probe.util;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.internal.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
    public static String getConfigName(Context context) {
        String nameStr = SpUtil.getDefault().getString("cf_nm", "");
        if (TextUtils.isEmpty(nameStr)) {
            loadConfig(context);
            // After loading, the one-argument read is returned as it is. If the load stored
            // nothing, the result is whatever SpUtil gives for a missing key.
            return SpUtil.getDefault().getString("cf_nm");
        }
        return nameStr;
    }

    public static String getConfigIv(Context context) {
        String ivStr = SpUtil.getDefault().getString("cf_iv", "");
        if (TextUtils.isEmpty(ivStr)) {
            loadConfig(context);
            return SpUtil.getDefault().getString("cf_iv");
        }
        return ivStr;
    }

    private static void loadConfig(Context context) {
        // A missing asset reads as an empty string, which decodes to empty text. The JSONObject
        // constructor then throws JSONException, which is caught below, and nothing is stored.
        // Invalid Base64 instead throws IllegalArgumentException out of this method.
        String assetDataStr = AssetReader.readAsset(context, "is_cf_config.data");
        assetDataStr = Base64Decoder.decodeBase64(assetDataStr);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(assetDataStr);
            String cf_nm = jsonObject.optString("cf_nm", "");
            String cf_iv = jsonObject.optString("cf_iv", "");
            if (!TextUtils.isEmpty(cf_iv) && !TextUtils.isEmpty(cf_nm)) {
                try {
                    SpUtil.getDefault().putString("cf_nm", cf_nm);
                    SpUtil.getDefault().putString("cf_iv", cf_iv);
                } catch (Exception er) {
                    SpUtil.getDefault().init(context);
                    SpUtil.getDefault().putString("cf_nm", cf_nm);
                    SpUtil.getDefault().putString("cf_iv", cf_iv);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
