/*
 * Stand-in for AppLovin's AppLovinSdk (com.applovin.sdk): plain, no network. One instance for the
 * process; initializeSdk reports onSdkInitialized with a configuration, posted to the main looper.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public final class AppLovinSdk {
    public static final String VERSION = "11.3.3";

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        adService = new AppLovinAdService(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AppLovinSdk(app != null ? app : context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        getInstance(context);
        String country = Locale.getDefault().getCountry();
        final AppLovinSdkConfiguration configuration =
                new AppLovinSdkConfiguration(country == null || country.isEmpty() ? "US" : country);
        Log.d("AppLovinSdk", "initializeSdk");
        AppLovinStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSdkInitialized(configuration);
            }
        });
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Ignored in this stub; AppLovin's SDK records the provider, such as MAX, for its ads.
     */
    public void setMediationProvider(String mediationProvider) {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
