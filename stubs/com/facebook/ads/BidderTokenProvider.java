/* Stand-in for Facebook Audience Network's BidderTokenProvider (com.facebook.ads): plain, no network; the token is derived from the package name. */
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        String pkg = context != null ? context.getPackageName() : null;
        return "fb-bidder-token:" + (pkg != null ? pkg : "unknown");
    }
}
