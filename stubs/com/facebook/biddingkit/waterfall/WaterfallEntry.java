/* Stand-in for the Facebook bidding kit's WaterfallEntry (com.facebook.biddingkit.waterfall): plain interface. */
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface WaterfallEntry {
    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
