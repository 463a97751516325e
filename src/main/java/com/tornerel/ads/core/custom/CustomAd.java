package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.mediation.AdapterSink;

/**
 * What every network adapter shares: its line item, its listeners (which exist from construction, so
 * adapters may hand them on at once) and the hooks the core drives through the public final bridges.
 */
public abstract class CustomAd {
    /**
     * Set during construction by setTag. An override of setTag runs before the subclass
     * constructor body, so it must not rely on the subclass's own fields.
     */
    protected String TAG;

    private final Context context;
    private final ILineItem lineItem;
    private final AdConfig adConfig = new AdConfig();
    /**
     * Created during field initialisation, before any constructor code. Adapters may therefore
     * hand it on while they are constructed, and their events are held until the core binds a
     * sink.
     */
    final ListenerProxy proxy = new ListenerProxy();

    CustomAd(Context context, ILineItem lineItem) {
        this.context = context;
        this.lineItem = lineItem;
        setTag();
    }

    protected void setTag() {
        TAG = getClass().getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return proxy;
    }

    /** The ad an aggregating network actually served; kept on the line item, where the front and tracker read it. */
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        // Stored only on a LineItem. Any other ILineItem ignores the call.
        if (lineItem instanceof LineItem) {
            ((LineItem) lineItem).setSecondaryLineItem(secondaryLineItem);
        }
    }

    /**
     * One AdConfig per adapter, created with it and never replaced.
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** No ad of the app is given a scene. */
    public String getSceneId() {
        return null;
    }

    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    protected void headerBidding() {
    }

    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
    }

    protected void notifyHeaderBiddingLoss(BidLossNotice notice) {
    }

    /** True from onAdLoaded until the ad is shown, closed or fails. */
    protected boolean isReady() {
        return proxy.isReady();
    }

    /**
     * Both version getters return an empty string unless overridden.
     */
    public String getNetworkSdkVersion() {
        return "";
    }

    public String getMediationVersion() {
        return "";
    }

    protected abstract void loadAd();

    protected void destroy() {
    }

    // Bridges for the core.

    public final void bind(AdapterSink sink) {
        proxy.bind(sink);
    }

    public final LifecycleListener lifecycleListener() {
        return getLifecycleListener();
    }

    public final void bid() {
        headerBidding();
    }

    public final void load() {
        loadAd();
    }

    public final boolean ready() {
        return isReady();
    }

    public final void notifyWin(BidWinNotice notice) {
        notifyHeaderBiddingWin(notice);
    }

    public final void notifyLoss(BidLossNotice notice) {
        notifyHeaderBiddingLoss(notice);
    }

    /** Unbinds the core and destroys the network's ad. */
    public final void release() {
        // Unbinding comes first, so events that destroy triggers, and any still queued, find no
        // sink and are dropped.
        proxy.bind(null);
        destroy();
    }
}
