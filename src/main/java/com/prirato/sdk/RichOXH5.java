package com.prirato.sdk;

import android.content.Context;

/** The H5 part of the SDK (scenes shown as web pages); scenes load only after init. */
public class RichOXH5 {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * True after init; NativeScene.load fails with NOT_INITIALIZED until then.
     */
    public static boolean isInitialized() {
        return sContext != null;
    }
}
