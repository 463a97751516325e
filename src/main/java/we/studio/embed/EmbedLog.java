package we.studio.embed;

import android.util.Log;

/**
 * The embed SDK's log, under one tag.
 */
public class EmbedLog {
    private static final String TAG = "EmbedSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        // Logs the throwable's stack trace together with the message.
        Log.e(TAG, msg, tr);
    }
}
