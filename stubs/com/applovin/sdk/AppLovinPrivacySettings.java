/* Stand-in for AppLovin's AppLovinPrivacySettings (com.applovin.sdk): plain, no network; logs the consent flag. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        Log.d("AppLovinSdk", "setHasUserConsent: " + consent);
    }
}
