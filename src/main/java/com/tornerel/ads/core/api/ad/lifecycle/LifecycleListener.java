package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

/**
 * The app's activity lifecycle, as adapters need it (registered by the core with the lifecycle manager).
 */
public interface LifecycleListener {
    /**
     * Each call receives the activity whose lifecycle changed.
     */
    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
