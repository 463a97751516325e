package com.tornerel.ads.core.internal.bid;

/**
 * Tells a header bidding adapter that its bid won: when its ad was chosen (BID) and when it was shown (SHOW).
 */
public class BidWinNotice {
    public enum WinType {
        BID, SHOW
    }

    /**
     * Fixed at construction; one notice is about one moment.
     */
    private final WinType winType;

    public BidWinNotice(WinType winType) {
        this.winType = winType;
    }

    public WinType getWinType() {
        return winType;
    }
}
