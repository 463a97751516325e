/* Stand-in for SafeDK's app start hook (com.safedk.android.internal): does nothing but log. */
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore");
    }
}
