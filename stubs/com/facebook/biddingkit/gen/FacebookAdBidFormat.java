/* Stand-in for the Facebook bidding kit's FacebookAdBidFormat (com.facebook.biddingkit.gen): plain enum. */
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    BANNER_HEIGHT_250,
    INTERSTITIAL,
    REWARDED_VIDEO,
    NATIVE,
    NATIVE_BANNER
}
