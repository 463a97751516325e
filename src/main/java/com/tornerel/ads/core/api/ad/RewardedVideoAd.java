package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.internal.mediation.AdRequester;

/**
 * A rewarded video ad of one ad unit: load, then show once ready.
 */
public class RewardedVideoAd {
    /**
     * One requester per ad. It keeps the unit id, the listener and the loaded ad.
     */
    private final AdRequester requester;

    /** What the network rewarded the user with. */
    public static class RewardItem {
        /**
         * Type and amount are kept as the network gives them. Nothing checks either value.
         */
        private final String type;
        private final int amount;

        public RewardItem(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public String toString() {
            // The item has no getters, so this string is the only way its values leave it.
            return "RewardItem{type=" + type + ", amount=" + amount + '}';
        }
    }

    public RewardedVideoAd(Context context) {
        requester = new AdRequester(context, AdType.REWARDED_VIDEO);
    }

    public void setAdUnitId(String adUnitId) {
        requester.setAdUnitId(adUnitId);
    }

    public void setADListener(RewardedVideoAdListener listener) {
        requester.setListener(listener);
    }

    public void loadAd() {
        requester.loadAd();
    }

    public boolean isReady() {
        return requester.isReady();
    }

    public void show(Activity activity) {
        requester.show(activity);
    }
}
