package com.tornerel.ads.core.api.ad.nativead;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.mediation.AdRequester;

/**
 * A native ad of one ad unit: once loaded, it draws itself into a layout.
 */
public class NativeAd {
    private final AdRequester requester;

    public NativeAd(Context context) {
        requester = new AdRequester(context, AdType.NATIVE);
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

    /** Fills the layout with the loaded ad and returns the view to add; null before a load. */
    public View getAdView(NativeAdLayout layout) {
        CustomAd adapter = requester.getLoadedAdapter();
        // Covers both cases: no load yet, or a loaded adapter of another kind. Either way there is
        // no view.
        if (!(adapter instanceof CustomNative)) {
            return null;
        }
        // Inflate with the adapter's context before renderAd, which fills those fresh views.
        layout.inflate(adapter.getContext());
        return ((CustomNative) adapter).renderAd(layout);
    }
}
