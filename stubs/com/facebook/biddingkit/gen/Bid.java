/* Stand-in for the Facebook bidding kit's Bid (com.facebook.biddingkit.gen): plain, no network. The stand-in bidders never make one (no bid). */
package com.facebook.biddingkit.gen;

public interface Bid {
    /** Price in cents (divided by 100 it is the eCPM). */
    double getPrice();

    String getBidderName();

    String getPlacementId();

    String getPayload();
}
