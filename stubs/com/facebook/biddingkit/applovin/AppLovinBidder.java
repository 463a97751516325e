/* Stand-in for the Facebook bidding kit's AppLovinBidder (com.facebook.biddingkit.applovin): plain, no network; requestBid returns null (no bid), win notices are logged. */
package com.facebook.biddingkit.applovin;

import android.util.Log;

import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class AppLovinBidder {
    private static final String TAG = "AppLovinBidder";
    private final String mPackageName;
    private final String mPlatform;
    private final AppLovinAdFormat mAdFormat;

    private AppLovinBidder(Builder builder) {
        mPackageName = builder.mPackageName;
        mPlatform = builder.mPlatform;
        mAdFormat = builder.mAdFormat;
    }

    /** No bid: always null. */
    public Bid requestBid(String auctionId) {
        Log.d(TAG, "requestBid " + auctionId + " (" + mPackageName + ", " + mPlatform + ", "
                + mAdFormat + "): no bid");
        return null;
    }

    public void notifyBidderWinner(String winnerName, WaterfallEntry entry, String auctionId) {
        Log.d(TAG, "notifyBidderWinner " + auctionId);
    }

    public void notifyDisplayWinner(String winnerName, WaterfallEntry entry, String auctionId) {
        Log.d(TAG, "notifyDisplayWinner " + auctionId);
    }

    public static class Builder {
        private final String mPackageName;
        private final String mPlatform;
        private final AppLovinAdFormat mAdFormat;

        /**
         * bidToken is ignored here; the real builder sends it with the bid request.
         */
        public Builder(String packageName, String platform, AppLovinAdFormat adFormat, String bidToken) {
            mPackageName = packageName;
            mPlatform = platform;
            mAdFormat = adFormat;
        }

        public AppLovinBidder build() {
            return new AppLovinBidder(this);
        }
    }
}
