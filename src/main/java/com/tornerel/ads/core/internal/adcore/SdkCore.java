package com.tornerel.ads.core.internal.adcore;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Config;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;
import com.tornerel.ads.core.internal.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's one instance: what init was given, and the ad config (loaded by init from the app's asset).
 */
public class SdkCore extends TorneRelAds {
    private static final String TAG = "SdkCore";
    /**
     * Created with the class; its fields stay empty until init.
     */
    private static final SdkCore INSTANCE = new SdkCore();

    public interface GetGlobalListener {
        void onGlobal(Object global);
    }

    private Context context;
    private String appId;
    private boolean gdprConsent;
    private Segment segment;
    /**
     * volatile, so a config set on one thread is seen by getConfig on another without taking the
     * lock.
     */
    private volatile Config config;
    private final List<GetGlobalListener> globalListeners = new ArrayList<>();

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Application app, String appId) {
        // Keeps the application context, never an activity.
        this.context = app.getApplicationContext();
        this.appId = appId;
        // Storage, lifecycle callbacks and reward tips are set up before the config is read, so
        // they run even when the config fails to load.
        SpUtil.getDefault().init(context);
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
        RewardTipsHelper.getInstance().startListening();
        LogUtil.d(TAG, "init " + appId);
        // A missing or malformed config is only logged; init returns normally, getConfig stays
        // null and getGlobal callers keep waiting.
        try {
            setConfig(ConfigRequest.load(context));
        } catch (Exception e) {
            LogUtil.e(TAG, "ad config " + ConfigRequest.CONFIG_ASSET + " not loaded: " + e);
        }
    }

    public Config getConfig() {
        return config;
    }

    /** Takes a loaded config and hands its global settings to those waiting for them. */
    public void setConfig(Config config) {
        // Storing the config and taking the waiting list happen in one locked step, so a getGlobal
        // call either sees the config or is in the list handed out here. Listeners then run
        // outside the lock, on this caller's thread.
        List<GetGlobalListener> waiting;
        synchronized (globalListeners) {
            this.config = config;
            waiting = new ArrayList<>(globalListeners);
            globalListeners.clear();
        }
        for (GetGlobalListener listener : waiting) {
            listener.onGlobal(config.getGlobal());
        }
    }

    /** The config's global settings, at once if loaded, else once a config is. */
    public void getGlobal(GetGlobalListener listener) {
        Config loaded;
        synchronized (globalListeners) {
            loaded = config;
            if (loaded == null) {
                globalListeners.add(listener);
                return;
            }
        }
        // Runs outside the lock, on the caller's thread.
        listener.onGlobal(loaded.getGlobal());
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setGdprConsent(boolean consent) {
        this.gdprConsent = consent;
    }

    @Override
    public boolean isGdprConsent() {
        return gdprConsent;
    }

    @Override
    public void setLogEnable(boolean enable) {
        LogUtil.setLogEnable(enable);
    }

    @Override
    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    /** The segment set before init, for the SDK's requests. */
    public Segment getSegment() {
        return segment;
    }

    /** Nothing in the app turns a network's debug mode on. */
    @Override
    public boolean isNetworkDebugMode(Network network) {
        return false;
    }

    /** Nothing in the app turns a network's test mode on. */
    @Override
    public boolean isNetworkTestMode(Network network) {
        return false;
    }
}
