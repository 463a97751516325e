package com.tornerel.ads.core.internal.bid;

/**
 * Tells a header bidding adapter that its bid lost: another ad of the request was loaded.
 */
public class BidLossNotice {
}
