package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.internal.mediation.AdRequester;

/**
 * An interstitial ad of one ad unit: load, then show once ready.
 */
public class InterstitialAd {
    /**
     * Each instance has its own requester, which keeps the unit id, the listener and the loaded
     * ad. This class only forwards to it.
     */
    private final AdRequester requester;

    public InterstitialAd(Context context) {
        requester = new AdRequester(context, AdType.INTERSTITIAL);
    }

    public void setAdUnitId(String adUnitId) {
        requester.setAdUnitId(adUnitId);
    }

    public void setADListener(AdListener listener) {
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
