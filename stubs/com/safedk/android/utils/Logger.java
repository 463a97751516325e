/* Stand-in for SafeDK's logger (com.safedk.android.utils): logs the message (tag "SafeDK"). */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
