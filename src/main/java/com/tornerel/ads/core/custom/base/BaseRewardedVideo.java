package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.custom.ListenerProxy;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;

/**
 * One concrete rewarded format that a CustomMultiRewardedVideo picks; it reports through its wrapper's listener.
 */
public abstract class BaseRewardedVideo {
    /**
     * Named after the concrete subclass, so log lines tell the formats apart.
     */
    protected String TAG = getClass().getSimpleName();

    private final ILineItem lineItem;
    private final RewardedVideoAdListener adListener;
    /**
     * Each instance starts with its own new AdConfig.
     */
    private final AdConfig adConfig = new AdConfig();

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        this.lineItem = lineItem;
        this.adListener = adListener;
    }

    public RewardedVideoAdListener getAdListener() {
        return adListener;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Only a LineItem can carry a secondary line item; for any other ILineItem this does nothing.
     */
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        if (lineItem instanceof LineItem) {
            ((LineItem) lineItem).setSecondaryLineItem(secondaryLineItem);
        }
    }

    /** Loaded and not yet shown or closed, as the wrapper's listener saw it. */
    public boolean isReady() {
        // Any listener other than a ListenerProxy makes this always false.
        return adListener instanceof ListenerProxy && ((ListenerProxy) adListener).isReady();
    }

    public abstract void loadAd();

    public abstract void show(Context context);

    public void destroy() {
    }
}
