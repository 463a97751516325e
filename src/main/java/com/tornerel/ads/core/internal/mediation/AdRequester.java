package com.tornerel.ads.core.internal.mediation;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

/**
 * What a front ad object holds: its ad unit, its listener, its per-ad values and its current request.
 * Each loadAd starts a new request, with new adapters.
 */
public class AdRequester {

    /** Lets a front act on the loaded adapter before its listener hears of it (the banner adds its view). */
    public interface OnLoadedHook {
        void onLoaded(CustomAd adapter);
    }

    private final Context context;
    private final AdType adType;
    private String adUnitId;
    private Object listener;
    /**
     * One ad unless the front asks for more; prepare puts this count on every line item of each
     * load.
     */
    private int count = 1;
    private BannerAdSize bannerAdSize;
    private OnLoadedHook onLoadedHook;
    private MediationRequest request;

    public AdRequester(Context context, AdType adType) {
        this.context = context;
        this.adType = adType;
    }

    public Context getContext() {
        return context;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setOnLoadedHook(OnLoadedHook onLoadedHook) {
        this.onLoadedHook = onLoadedHook;
    }

    OnLoadedHook getOnLoadedHook() {
        return onLoadedHook;
    }

    /**
     * Puts this ad's values on a load's copy of a line item, before its adapter is built. A banner
     * with no size from the app or the config is 320x50.
     */
    void prepare(LineItem lineItem) {
        // A size from the app wins over the config's. Only a banner gets the default, so other
        // types may keep a null size.
        if (bannerAdSize != null) {
            lineItem.setBannerAdSize(bannerAdSize);
        } else if (lineItem.getBannerAdSize() == null && adType == AdType.BANNER) {
            lineItem.setBannerAdSize(BannerAdSize.BANNER_320_50);
        }
        lineItem.setCount(count);
    }

    public void loadAd() {
        // Only one request is live per front. The old one is cancelled first, so its late adapter
        // calls are dropped and its adapters released, except an ad still on screen.
        if (request != null) {
            request.cancel();
        }
        request = new MediationRequest(this);
        request.start();
    }

    /**
     * False before the first loadAd and while a newer load is still running.
     */
    public boolean isReady() {
        return request != null && request.isReady();
    }

    public void show(Activity activity) {
        if (request != null) {
            request.show(activity);
        }
    }

    /** The adapter whose ad is loaded, or null. */
    public CustomAd getLoadedAdapter() {
        return request != null ? request.getLoadedAdapter() : null;
    }
}
