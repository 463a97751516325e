/* Stand-in for AppLovin's AppLovinPrivacySettings (com.applovin.sdk): plain, no network; keeps the consent flag. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinPrivacySettings {
    private static volatile boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.d("AppLovinSdk", "setHasUserConsent: " + consent);
    }
}
