/* Stand-in for the Facebook bidding kit's FacebookBidder (com.facebook.biddingkit.facebook.bidder): plain, no network; requestBid returns null (no bid), win notices are logged. */
package com.facebook.biddingkit.facebook.bidder;

import android.util.Log;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class FacebookBidder {
    private static final String TAG = "FacebookBidder";
    private final String mAppId;
    private final String mPlacementId;
    private final FacebookAdBidFormat mAdBidFormat;
    private final boolean mTestMode;

    private FacebookBidder(Builder builder) {
        mAppId = builder.mAppId;
        mPlacementId = builder.mPlacementId;
        mAdBidFormat = builder.mAdBidFormat;
        mTestMode = builder.mTestMode;
    }

    /** No bid: always null. */
    public Bid requestBid(String auctionId) {
        Log.d(TAG, "requestBid " + auctionId + " (" + mAppId + ", " + mPlacementId + ", "
                + mAdBidFormat + ", test " + mTestMode + "): no bid");
        return null;
    }

    public void notifyBidderWinner(String winnerName, WaterfallEntry entry, String auctionId) {
        Log.d(TAG, "notifyBidderWinner " + auctionId);
    }

    public void notifyDisplayWinner(String winnerName, WaterfallEntry entry, String auctionId) {
        Log.d(TAG, "notifyDisplayWinner " + auctionId);
    }

    public static class Builder {
        private final String mAppId;
        private final String mPlacementId;
        private final FacebookAdBidFormat mAdBidFormat;
        private boolean mTestMode;

        /**
         * bidToken is ignored here; the real builder sends it with the bid request.
         */
        public Builder(String appId, String placementId, FacebookAdBidFormat adBidFormat, String bidToken) {
            mAppId = appId;
            mPlacementId = placementId;
            mAdBidFormat = adBidFormat;
        }

        public Builder setTestMode(boolean testMode) {
            mTestMode = testMode;
            return this;
        }

        public FacebookBidder build() {
            return new FacebookBidder(this);
        }
    }
}
