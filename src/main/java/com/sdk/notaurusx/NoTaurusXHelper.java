package com.sdk.notaurusx;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.sdk.EmbedManager;
import com.sdk.notaurusx.common.ADs;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.mediation.helper.AppLovinMaxHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports for MAX ads shown outside the mediation core (the script's native ads): they have no
 * line item, so the tracker never sees them.
 */
public class NoTaurusXHelper {
    private static final String TAG = "NoTaurusXHelper";
    /**
     * The native type in ADs' input numbering (ADs.TYPE_NATIVE is package-private).
     */
    private static final String TYPE_NATIVE = "3";

    /**
     * The same JSON as TorneRelAdsManager.formatAdInfo gives for a MAX line item: the eCPM is the
     * served ad's, and it is left out when 0 or less.
     */
    public static String getAdInfoStr(MaxAd ad) {
        String adInfo = "";
        try {
            // The eCPM is read from the line item built for this ad, not from the MaxAd directly.
            float ecpm = (float) AppLovinMaxHelper.generateSecondaryLineItem(TAG, ad).geteCPM();
            JSONObject jsonObject = new JSONObject();
            // Parsed to int so that type and networkId go out as JSON numbers, not strings.
            jsonObject.put("type", Integer.parseInt(TYPE_NATIVE));
            jsonObject.put("networkId", Integer.parseInt(ADs.AD_SDK_APPLOVIN_MAX));
            jsonObject.put("unitId", ad.getAdUnitId());
            // An eCPM of zero or less is left out rather than written as 0.
            if (ecpm > 0) {
                jsonObject.put("ecpm", ecpm);
            }
            // Stays "" when a put throws, so callers get an empty string, never null.
            adInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfo;
    }

    /**
     * Sends the w_ad_imp event with the parameters the embed SDK gives a MAX line item's
     * impression: the served network and its eCPM, the MAX ad unit as pid and source.
     */
    public static void send_w_ad_impForMax(Context ctx, MaxAd ad) {
        // Built outside the try, so anything this throws is not caught here and reaches the
        // caller.
        SecondaryLineItem served = AppLovinMaxHelper.generateSecondaryLineItem(TAG, ad);
        try {
            JSONObject params = new JSONObject();
            // Sent as text, e.g. an eCPM of 1.5 gives "1.5".
            params.put("ecpm", String.valueOf((float) served.geteCPM()));
            // sdk_name names the network that served the ad, while pid and source both carry the
            // MAX ad unit id.
            params.put("sdk_name", ADs.transSdkName(String.valueOf(served.getNetwork().getNetworkId())));
            params.put("pid", ad.getAdUnitId());
            params.put("type", ADs.transType(TYPE_NATIVE));
            params.put("source", ad.getAdUnitId());
            EmbedManager.reportCustomEvent("w_ad_imp", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
