/*
 * Stand-in plumbing shared by the AppLovin MAX stand-ins (com.applovin.mediation.*); not a MAX
 * type. Posts callbacks (and the clicks of tapped ad views) to the main looper and makes the ads,
 * errors and rewards they report.
 */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class MaxStandIn {
    /** Error code for a load with an empty ad unit id (an invalid request). */
    public static final int ERROR_INVALID_AD_UNIT_ID = -22;
    /** Error code for a show with no loaded ad. */
    public static final int ERROR_AD_NOT_READY = -23;
    /** Network every stand-in ad reports (its own demand). */
    public static final String NETWORK_NAME = "AppLovin";
    /** Revenue of every stand-in ad, in US dollars per impression (an eCPM of 1.0). */
    public static final double REVENUE = 0.001;
    /** Reward given by a rewarded show. */
    public static final String REWARD_LABEL = "coins";
    public static final int REWARD_AMOUNT = 1;

    private static final AtomicInteger counter = new AtomicInteger();

    private MaxStandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** From now on a tap on the view posts {@code click} to the main looper: one click a tap. */
    public static void postOnTap(View view, final Runnable click) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(click);
            }
        });
    }

    public static boolean isValidAdUnitId(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static StandInAd newAd(String adUnitId, MaxAdFormat format) {
        return new StandInAd(adUnitId, format, "creative-" + counter.incrementAndGet());
    }

    public static MaxError invalidAdUnitError(String adUnitId) {
        return new StandInError(ERROR_INVALID_AD_UNIT_ID, "Invalid ad unit id: '" + adUnitId + "'");
    }

    public static MaxError notReadyError() {
        return new StandInError(ERROR_AD_NOT_READY, "No ad loaded");
    }

    public static MaxReward reward() {
        return new MaxReward() {
            @Override
            public String getLabel() {
                return REWARD_LABEL;
            }

            @Override
            public int getAmount() {
                return REWARD_AMOUNT;
            }

            @Override
            public String toString() {
                return "MaxReward{amount=" + REWARD_AMOUNT + ", label=" + REWARD_LABEL + "}";
            }
        };
    }

    /** An ad served for one ad unit; the placement is the one given to showAd (null otherwise). */
    public static final class StandInAd implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final String creativeId;
        private volatile String placement;

        StandInAd(String adUnitId, MaxAdFormat format, String creativeId) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.creativeId = creativeId;
        }

        public void setPlacement(String placement) {
            this.placement = placement;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return NETWORK_NAME;
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public double getRevenue() {
            return REVENUE;
        }
    }

    private static final class StandInError implements MaxError {
        private final int code;
        private final String message;

        StandInError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getAdLoadFailureInfo() {
            return "";
        }
    }
}
