/*
 * Sets up process-wide services before any activity runs. Multidex is installed in
 * attachBaseContext so that classes in secondary dex files can load before onCreate touches the
 * SDKs. onCreate then enables Facebook automatic event logging and advertiser ID collection,
 * configures and initialises OneSignal, and initialises the attribution, ad, embed and probe
 * managers with the application.
 */
package com.renrator.dominoes;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.sdk.AppsflyerManager;
import com.sdk.EmbedManager;
import com.sdk.ProbeSdkManager;
import com.sdk.TorneRelAdsManager;

public class GameApplication extends Application {
    // Enter your OneSignal app's App ID in the String below.
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/renrator/dominoes/GameApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        Log.w("FacebookSdk", "setAutoLogAppEventsEnabled Application");
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        // The app id is set after initWithContext has received the context.
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        AppsflyerManager.init(this);
        TorneRelAdsManager.init(this);
        EmbedManager.init(this);
        ProbeSdkManager.init(this);
    }
}
