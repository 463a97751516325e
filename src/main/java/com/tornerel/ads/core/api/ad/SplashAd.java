package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.internal.mediation.AdRequester;

/**
 * A splash ad of one ad unit. With a container (the splash screen's), the loaded ad shows at once;
 * without one, it waits for showAd.
 */
public class SplashAd {
    private final Activity activity;
    private final AdRequester requester;
    /**
     * Read when the load finishes, not when it starts. Setting it after loadAd still makes the ad
     * show at once.
     */
    private ViewGroup container;

    public SplashAd(Activity activity) {
        this.activity = activity;
        this.requester = new AdRequester(activity, AdType.SPLASH);
        // Runs on each load. With a container set, the ad shows at once on the activity given
        // here. Without one, the app must call showAd itself.
        requester.setOnLoadedHook(new AdRequester.OnLoadedHook() {
            @Override
            public void onLoaded(CustomAd adapter) {
                if (container != null) {
                    showAd();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        requester.setAdUnitId(adUnitId);
    }

    public String getAdUnitId() {
        return requester.getAdUnitId();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setADListener(SplashAdListener listener) {
        requester.setListener(listener);
    }

    public void loadAd() {
        requester.loadAd();
    }

    public boolean isReady() {
        return requester.isReady();
    }

    public void showAd() {
        requester.show(activity);
    }
}
