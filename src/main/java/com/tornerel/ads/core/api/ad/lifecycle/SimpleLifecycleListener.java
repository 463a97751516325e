package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

/**
 * Every call does nothing. Extend it and override only the calls needed.
 */
public class SimpleLifecycleListener implements LifecycleListener {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }
}
