/*
 * Stand-in for Alipay's auth task (com.alipay.sdk.app). It answers from the order string it is given: an order
 * with an app_id succeeds with an auth code derived from it; any other order fails. No Alipay app is reached.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * showLoading is ignored here; in Alipay's SDK it shows a loading view.
     */
    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        Log.d("AuthTask", "authV2 " + orderInfo);
        String appId = orderInfo == null ? null : Uri.parse("?" + orderInfo).getQueryParameter("app_id");
        Map<String, String> result = new HashMap<>();
        if (appId == null || appId.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "invalid order");
        } else {
            String code = Integer.toHexString(orderInfo.hashCode());
            result.put("resultStatus", "9000");
            result.put("result", "success=\"true\"&result_code=\"200\"&app_id=\"" + appId
                    + "\"&auth_code=\"" + code + "\"&alipay_open_id=\"open" + code + "\"");
            result.put("memo", "");
        }
        return result;
    }
}
