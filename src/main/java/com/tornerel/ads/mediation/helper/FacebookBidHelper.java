/*
 * Runs Facebook header bidding through the bidding kit and sends win notices back to the bidder.
 * init prepares the kit with the Facebook debug flag before any request. doHeaderBidding runs on a
 * shared cached pool: it reuses a bidder token cached for the process, builds a bidder from the
 * line item's app and placement ids, requests a bid under a fresh auction id, and passes the
 * caller a BidResponse. The caller later hands that response to notifyWin with the win type, and
 * notifyWin calls the bidder on the same pool.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.utils.RandomString;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FacebookBidHelper {
    private static final String TAG = "FacebookBidHelper";
    /**
     * Kept for the life of the process once fetched. It stays null or empty until the first
     * request runs.
     */
    private static String sFacebookBidToken;
    /**
     * Listener and callback calls happen on these pool threads, not on the caller's thread.
     */
    private static ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static void init(Context context) {
        BiddingKit.init(context.getApplicationContext());
        BiddingKit.setDebugBuild(FacebookHelper.isDebugMode());
    }

    public static void doHeaderBidding(final Context context, final ILineItem lineItem, final FacebookAdBidFormat bidFormat, final HeaderBiddingListener headerBiddingListener, final BidSuccessCallback callback) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The token is fetched only while the cache is null or empty, so a fetch that
                // returns an empty token is retried on the next request.
                if (TextUtils.isEmpty(sFacebookBidToken)) {
                    sFacebookBidToken = BidderTokenProvider.getBidderToken(context);
                    LogUtil.d(TAG, "FacebookBidToken: " + sFacebookBidToken);
                }

                // The app and placement ids come from the line item's server extras, and test mode
                // follows the Facebook helper's setting.
                FacebookBidder bidder =
                        (FacebookBidder) new FacebookBidder.Builder(
                                FacebookHelper.getAppId(lineItem.getServerExtras()),
                                FacebookHelper.getPlacementId(lineItem.getServerExtras()),
                                bidFormat,
                                sFacebookBidToken).setTestMode(FacebookHelper.isTestMode()).build();

                String auctionId = RandomString.get();
                Bid bid = bidder.requestBid(auctionId);
                if (bid != null) {
                    BidResponse bidResponse = BidResponse.Builder()
                            .setBidder(bidder)
                            .setBid(bid)
                            .setAuctionId(auctionId)
                            .build();
                    // The callback gets the response before the listener is told of success, so
                    // the caller already has it for notifyWin.
                    callback.onSuccess(bidResponse);

                    // The eCPM is the price divided by 100; for example, 180 becomes 1.8.
                    double eCPM = bid.getPrice() / 100.0;
                    HeaderBiddingResponse bidSuccess = HeaderBiddingResponse.Builder()
                            .setECPM(eCPM)
                            .build();
                    headerBiddingListener.onBidSuccess(bidSuccess);
                } else {
                    // A missing bid is reported as an internal error here, whereas the AppLovin
                    // bid helper reports no fill.
                    headerBiddingListener.onBidFailed(AdError.INTERNAL_ERROR().appendError("Request Bid Failed"));
                }
            }
        });
    }


    public static void notifyWin(final BidResponse bidResponse, final BidWinNotice bidWinNotice) {
        // Null responses are skipped, so nothing is sent for a request that got no bid.
        if (bidResponse != null) {
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Only BID and SHOW are handled, and other win types send nothing. Unlike the
                    // AppLovin notice, no waterfall entry is passed.
                    switch (bidWinNotice.getWinType()) {
                        case BID:
                            LogUtil.d(TAG, "notifyBidderWinner: " + bidResponse.getBid().getPlacementId());
                            bidResponse.getBidder().notifyBidderWinner("", null, bidResponse.getAuctionId());
                            break;
                        case SHOW:
                            LogUtil.d(TAG, "notifyDisplayWinner: " + bidResponse.getBid().getPlacementId());
                            bidResponse.getBidder().notifyDisplayWinner("", null, bidResponse.getAuctionId());
                            break;
                    }
                }
            });
        }
    }

    public interface BidSuccessCallback {
        void onSuccess(BidResponse bidResponse);
    }

    /**
     * Holds the bidder, bid and auction id of one request. The getters read from the builder kept
     * by reference, so changing that builder after build() changes this response.
     */
    public static class BidResponse {
        private Builder mBuilder;

        private BidResponse(Builder builder) {
            this.mBuilder = builder;
        }

        /**
         * The builder's constructor is private, so this method is the only way to get one.
         */
        public static Builder Builder() {
            return new Builder();
        }

        public FacebookBidder getBidder() {
            return mBuilder.mBidder;
        }

        public Bid getBid() {
            return mBuilder.mBid;
        }

        public String getAuctionId() {
            return mBuilder.mAuctionId;
        }

        public static class Builder {
            private FacebookBidder mBidder;
            private Bid mBid;
            private String mAuctionId;

            private Builder() {
            }

            public Builder setBidder(FacebookBidder bidder) {
                mBidder = bidder;
                return this;
            }

            public Builder setBid(Bid bid) {
                mBid = bid;
                return this;
            }

            public Builder setAuctionId(String auctionId) {
                this.mAuctionId = auctionId;
                return this;
            }

            public BidResponse build() {
                return new BidResponse(this);
            }
        }
    }
}
