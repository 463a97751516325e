package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the app's activity lifecycle (from TorneRelAds.init on) to the SDK's listeners.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    /**
     * Copy-on-write, so a listener can add or remove listeners during a callback without a
     * ConcurrentModificationException; the change takes effect from the next callback.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LifecycleListener listener) {
        // Null and a listener already present (by equals) are ignored, so each gets every callback
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    /**
     * Started, stopped, save-state and destroyed are not passed on; listeners see only create,
     * resume and pause.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
