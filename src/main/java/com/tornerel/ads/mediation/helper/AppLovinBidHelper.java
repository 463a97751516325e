/*
 * Runs AppLovin header bidding through the bidding kit and reports auction wins back to the
 * bidder. init sets up the kit with the application context and the AppLovin debug flag, and
 * should run before doHeaderBidding. doHeaderBidding works on a shared cached thread pool: it
 * fetches the user's bid token, builds a bidder, requests a bid under a fresh auction id, and
 * hands the caller a BidResponse that holds the bidder, the bid and the auction id. The caller
 * keeps that BidResponse and later passes it to notifyWin with the win type, and notifyWin also
 * runs on the pool.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.applovin.AppLovinBidder;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.utils.RandomString;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLovinBidHelper {
    /**
     * Shared by every bid request and win notice. A cached pool starts threads as needed, so
     * listener and callback methods run on a pool thread, never on the caller's thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void init(Context context) {
        BiddingKit.init(context.getApplicationContext());
        // The kit's debug-build flag follows the framework's per-network debug setting for
        // AppLovin.
        BiddingKit.setDebugBuild(AppLovinHelper.isDebugMode());
    }

    public static void doHeaderBidding(final Context context, final AppLovinAdFormat adFormat, final HeaderBiddingListener headerBiddingListener, final BidSuccessCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Get the bid token for the current user.
                String bidToken = AppLovinSdk.getInstance(context.getApplicationContext()).getAdService().getBidToken();
                // Instantiate AppLovin bidder.
                AppLovinBidder bidder = (AppLovinBidder) new AppLovinBidder.Builder(
                        context.getPackageName(),
                        "Android",
                        adFormat,
                        bidToken).build();
                // Request the bid from AppLovin.
                String auctionId = RandomString.get();
                // Called on the pool thread. A null result means no bid and leads to the no-fill
                // branch.
                Bid bid = bidder.requestBid(auctionId);
                if (bid != null) {
                    BidResponse bidResponse = BidResponse.Builder()
                            .setBidder(bidder)
                            .setBid(bid)
                            .setAuctionId(auctionId)
                            .build();
                    // The callback receives the response before the listener hears of success, so
                    // the caller already holds what notifyWin needs when it reacts to the bid.
                    callback.onSuccess(bidResponse);

                    // The eCPM is the price divided by 100; for example, a price of 250 becomes
                    // 2.5.
                    double eCPM = bid.getPrice() / 100.0;
                    HeaderBiddingResponse bidSuccess = HeaderBiddingResponse.Builder()
                            .setECPM(eCPM)
                            .build();
                    headerBiddingListener.onBidSuccess(bidSuccess);
                } else {
                    // A missing bid is reported as no fill with a fixed message.
                    headerBiddingListener.onBidFailed(AdError.NO_FILL().appendError("Request Bid Failed"));
                }
            }
        });
    }


    public static void notifyWin(final BidResponse response, final BidWinNotice winNotice) {
        // A null response is ignored, so a win notice for a request that never got a bid does
        // nothing.
        if (response != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The waterfall entry carries the winning bid, its price and the bidder name
                    // for the notice.
                    WaterfallEntryImpl waterfallEntry = new WaterfallEntryImpl(response.getBid(),
                            response.getBid().getPrice(), response.getBid().getBidderName());
                    // Only BID and SHOW send a notice; any other win type matches no case, and
                    // nothing is sent.
                    switch (winNotice.getWinType()) {
                        case BID:
                            try {
                                LogUtil.d("AppLovinBidHelper", "notifyBidderWinner");
                                response.getBidder().notifyBidderWinner("",
                                        waterfallEntry,
                                        response.getAuctionId());
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            break;
                        case SHOW:
                            try {
                                LogUtil.d("AppLovinBidHelper", "notifyDisplayWinner");
                                response.getBidder().notifyDisplayWinner("",
                                        waterfallEntry,
                                        response.getAuctionId());
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Holds the bidder, bid and auction id of one successful request. The getters read straight
     * from the builder this response was built from, so setters called on that builder after
     * build() change what this response returns.
     */
    public static class BidResponse {
        private Builder builder;

        /**
         * This is the entry point for building, because the builder's constructor is private.
         */
        public static Builder Builder() {
            return new Builder();
        }

        public String getAuctionId() {
            return builder.auctionId;
        }

        public Bid getBid() {
            return builder.bid;
        }

        public AppLovinBidder getBidder() {
            return builder.bidder;
        }

        private BidResponse(Builder builder) {
            this.builder = builder;
        }

        public static class Builder {
            private AppLovinBidder bidder;
            private Bid bid;
            private String auctionId;

            private Builder() {
            }

            public Builder setBidder(AppLovinBidder bidder) {
                this.bidder = bidder;
                return this;
            }

            public Builder setBid(Bid bid) {
                this.bid = bid;
                return this;
            }

            public Builder setAuctionId(String auctionId) {
                this.auctionId = auctionId;
                return this;
            }

            public BidResponse build() {
                return new BidResponse(this);
            }
        }
    }

    public interface BidSuccessCallback {
        void onSuccess(BidResponse bidResponse);
    }
}
