package com.tornerel.ads.core.api.listener;

/**
 * The answer to an adapter's headerBidding(): a bid with its price, or none.
 */
public interface HeaderBiddingListener {
    void onBidSuccess(HeaderBiddingResponse response);

    /**
     * adError says why there is no bid.
     */
    void onBidFailed(AdError adError);
}
