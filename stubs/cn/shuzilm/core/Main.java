/*
 * Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core): logs init, and answers a query with an id
 * derived from the device's ANDROID_ID, on a thread of its own as the real one does.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Main {
    public static void init(Context context, String appKey) {
        Log.d("Shuzilm", "init " + appKey);
    }

    public static void getQueryID(Context context, String channel, String message, int type, final Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = "DU" + (androidId == null ? "" : androidId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.handler(id);
            }
        }, "shuzilm-query").start();
    }
}
