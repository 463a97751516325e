/* Stand-in for ByteDance AppLog analytics (com.bytedance.applog): logs what it is given (tag "AppLog"). */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config);
    }

    public static void onResume(Activity activity) {
        Log.d("AppLog", "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d("AppLog", "onPause " + activity.getLocalClassName());
    }
}
