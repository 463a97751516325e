/*
 * A bidding-kit waterfall entry holding a bid, its CPM in cents and an entry name, and ordered by
 * CPM from highest to lowest so that sorting a list puts the best-paying entry first.
 */
package com.tornerel.ads.mediation.helper;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class WaterfallEntryImpl implements WaterfallEntry, Comparable<WaterfallEntryImpl> {

    private double cpmCents;
    private String entryName;
    private Bid bid;

    /**
     * Package-private, so only code in this package builds entries, and no method here changes the
     * values afterwards.
     */
    WaterfallEntryImpl(Bid bid, double cpmCents, String entryName) {
        this.bid = bid;
        this.cpmCents = cpmCents;
        this.entryName = entryName;
    }

    @Override
    public Bid getBid() {
        return bid;
    }

    @Override
    public double getCPMCents() {
        return cpmCents;
    }

    @Override
    public String getEntryName() {
        return entryName;
    }

    /**
     * Higher CPM first; equal CPMs compare as 0.
     */
    @Override
    public int compareTo(WaterfallEntryImpl o) {
        // Arguments are reversed for descending order: with this at 150 and o at 90,
        // Double.compare(90, 150) is -1, so this sorts first.
        return Double.compare(o.getCPMCents(), this.getCPMCents());
    }
}
