package com.prirato.base.core;

import android.content.Context;

import com.prirato.base.CommonBuilder;
import com.prirato.base.PriraTo;
import com.prirato.base.ROXUser;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What every request shares: the server host, the worker threads and the base parameters. */
public class CommonHelper {
    /**
     * A cached pool: each task gets an idle or a new thread, so requests run at the same time and
     * in no fixed order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The rewards server, ending with "/"; the system property prirato.host replaces it. */
    public static String getHost() {
        // Read on each call, so setting the property takes effect from the next request on.
        return System.getProperty("prirato.host", "https://YOUR_PRIRATO_HOST/");
    }

    /** Runs a request off the caller's thread. */
    public static void execute(Runnable request) {
        executor.execute(request);
    }

    /** The app's and the user's identity, sent with every request. */
    public static HashMap<String, Object> generateBaseParams(Context context) {
        CommonBuilder builder = PriraTo.getBuilder();
        HashMap<String, Object> params = new HashMap<>();
        // Needs PriraTo.init first; builder fields never set are null.
        params.put("app_id", builder.getAppId());
        params.put("device_id", builder.getDeviceId());
        params.put("channel", builder.getChannel());
        params.put("user_id", ROXUser.getUserId(context));
        // The locale's country, e.g. "US"; "" for a locale with a language only.
        params.put("country", Locale.getDefault().getCountry());
        return params;
    }
}
