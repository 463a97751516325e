/* Stand-in for the Facebook bidding kit's BiddingKit (com.facebook.biddingkit.bridge): plain, no network; logs and keeps its settings. */
package com.facebook.biddingkit.bridge;

import android.content.Context;
import android.util.Log;

public class BiddingKit {
    private static final String TAG = "BiddingKit";
    private static volatile boolean sInitialized;
    private static volatile boolean sDebugBuild;

    private BiddingKit() {
    }

    public static void init(Context context) {
        sInitialized = true;
        Log.d(TAG, "init");
    }

    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
        Log.d(TAG, "setDebugBuild " + debugBuild);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean isDebugBuild() {
        return sDebugBuild;
    }
}
