package com.prirato.base;

import android.content.Context;
import android.util.Log;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

/** Entry point of the SDK: keeps the context and the app's identity, and reports app events. */
public class PriraTo {
    private static final String TAG = "PriraTo";

    private static Context sContext;
    private static CommonBuilder sBuilder;

    /** Keeps the context and identity before returning, so requests made right after can use them. */
    public static void init(Context context, CommonBuilder builder, InitCallback callback) {
        // The application context is kept instead of the one given, so the static field never
        // holds an activity alive.
        sContext = context.getApplicationContext();
        sBuilder = builder;
        // Runs on the caller's thread; init never reports a failure.
        callback.onSuccess();
    }

    public static Context getContext() {
        return sContext;
    }

    public static CommonBuilder getBuilder() {
        return sBuilder;
    }

    public static void reportAppEvent(String eventName) {
        reportAppEvent(eventName, null);
    }

    /** Sends the event off the caller's thread; the result is only logged. */
    public static void reportAppEvent(final String eventName, final String eventValue) {
        // The base parameters are built inside the task, so the event carries the user id saved
        // when it is sent, not when this is called; PriraTo.init must have run by then.
        CommonHelper.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(sContext);
                params.put("event_name", eventName);
                // A null value leaves event_value out of the body instead of sending it empty.
                if (eventValue != null) {
                    params.put("event_value", eventValue);
                }
                JsonRequestHelper.post(CommonHelper.getHost() + "event", HttpUtils.generatePriraToPostHeader(),
                        new JSONObject(params).toString(), new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int responseCode) {
                                Log.d(TAG, "reportAppEvent " + eventName + " failed: " + responseCode);
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.d(TAG, "reportAppEvent " + eventName + ": " + response);
                            }
                        });
            }
        });
    }
}
