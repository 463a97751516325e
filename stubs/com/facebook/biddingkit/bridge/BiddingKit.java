/* Stand-in for the Facebook bidding kit's BiddingKit (com.facebook.biddingkit.bridge): plain, no network; logs its settings. */
package com.facebook.biddingkit.bridge;

import android.content.Context;
import android.util.Log;

public class BiddingKit {
    private static final String TAG = "BiddingKit";

    private BiddingKit() {
    }

    /**
     * Only logs; the real init sets up the bidding kit.
     */
    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setDebugBuild(boolean debugBuild) {
        Log.d(TAG, "setDebugBuild " + debugBuild);
    }
}
