package com.prirato.strategy.normal.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.base.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply in the {"code", "msg", "data"} envelope for a task's callback: code 0 hands on the result
 * parse reads from data, any other code fails with that code and msg.
 */
abstract class DataReplyListener implements JsonRequestHelper.OnRequestListener {
    private final CommonCallback callback;

    DataReplyListener(CommonCallback callback) {
        this.callback = callback;
    }

    /** The result in data, or null when data holds none. */
    abstract Object parse(JSONObject data) throws JSONException;

    @Override
    public void onFail(int responseCode) {
        // The message is the HTTP response code as text, e.g. "500".
        callback.onFailed(5900, String.valueOf(responseCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            LogUtil.d(getClass().getSimpleName(), "response: " + response);
            JSONObject resp = new JSONObject(response);
            // A missing code reads as 0, so a reply without one counts as success.
            int errcode = resp.optInt("code");
            if (errcode == 0) {
                // Missing or non-object data hands null to parse. A parse that dereferences it
                // throws, and the result is 5911.
                Object result = parse(resp.optJSONObject("data"));
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(5910, "bad data");
                }
            } else {
                callback.onFailed(errcode, resp.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(5911, "bad response");
        }
    }
}
