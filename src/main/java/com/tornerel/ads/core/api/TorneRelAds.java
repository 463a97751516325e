package com.tornerel.ads.core.api;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.adcore.SdkCore;

/**
 * The ad SDK's entry point. Set consent, logging and segment, then init once from the Application.
 */
public abstract class TorneRelAds {

    public static TorneRelAds getDefault() {
        return SdkCore.getInstance();
    }

    /** Loads the ad config and starts the SDK; keeps the consent, log flag and segment set before. */
    public abstract void init(Application app, String appId);

    /** The application context given to init; null before init. */
    public abstract Context getContext();

    public abstract String getAppId();

    /**
     * Call this before init, since init keeps the consent set beforehand.
     */
    public abstract void setGdprConsent(boolean consent);

    public abstract boolean isGdprConsent();

    /**
     * Like consent, this is read by init, so set it first.
     */
    public abstract void setLogEnable(boolean enable);

    /**
     * Also kept by init, so set the segment before calling it.
     */
    public abstract void setSegment(Segment segment);

    public abstract boolean isNetworkDebugMode(Network network);

    public abstract boolean isNetworkTestMode(Network network);
}
