/*
 * Starts the AppLovin SDK once and lets other code wait for it, and gathers small AppLovin
 * helpers: reading the zone id, checking the SDK key in the manifest, passing GDPR consent and
 * mute, and turning AppLovin error codes into framework errors. init marks the start so that later
 * calls return at once, and the SDK's completion callback sets the initialized flag and drains the
 * queued listeners. registerInitListener either calls a listener at once if the SDK is ready or
 * queues it. The three methods that touch this state are synchronized on the class.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.AppLovinGlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppLovinHelper {
    private static boolean sdkInitialized = false;
    private static boolean initStarted = false;
    /**
     * Created lazily when the first listener is queued, and emptied after each notification pass.
     */
    private static List<SdkInitializationListener> initListeners;

    /**
     * Package-private so that AppLovinBidHelper can use the same debug flag for the bidding kit.
     */
    static boolean isDebugMode() {
        boolean isNetworkDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.APPLOVIN);
        LogUtil.d("AppLovinHelper", "isDebugMode: " + isNetworkDebugMode);
        return isNetworkDebugMode;
    }

    public static synchronized void init(Context context) {
        LogUtil.d("AppLovinHelper",
                "AppLovin SDK Version: " + AppLovinSdk.VERSION + ", "
                + "Mediation SDK Version: 10.3.0.0, "
                + "TorneRel Version Must >= 2.1.9");
        // Guards against a second initializeSdk call. The flag is set after the call, and the
        // class lock is held throughout.
        if (!initStarted) {
            // Verbose logging is set before initialization, so it already applies while the SDK
            // starts.
            AppLovinSdk.getInstance(context.getApplicationContext()).getSettings().setVerboseLogging(isDebugMode());
            AppLovinSdk.initializeSdk(context.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    LogUtil.d("AppLovinHelper", "onSdkInitialized");
                    sdkInitialized = true;
                    notifyInitListeners();
                }
            });
            initStarted = true;
        }
    }

    public synchronized static void registerInitListener(SdkInitializationListener listener) {
        if (listener == null) {
            return;
        }

        // Once the SDK is ready, the listener runs right away on the caller's thread while the
        // class lock is still held.
        if (sdkInitialized) {
            listener.onSdkInitialized();
        } else {
            if (initListeners == null) {
                initListeners = new ArrayList<>();
            }
            // A duplicate registration, judged by equals, is dropped, so each listener is notified
            // once.
            if (!initListeners.contains(listener)) {
                initListeners.add(listener);
            }
        }
    }

    private synchronized static void notifyInitListeners() {
        if (initListeners != null && !initListeners.isEmpty()) {
            for (SdkInitializationListener listener : initListeners) {
                if (listener != null) {
                    listener.onSdkInitialized();
                }
            }
            // Clearing the list means each queued listener fires once. Later registrations take
            // the immediate path because sdkInitialized is already true.
            initListeners.clear();
        }
    }

    public static String getZoneId(Map<String, String> serverExtras) {
        // Returns null when the server extras have no zone_id entry.
        String zoneId = serverExtras.get("zone_id");
        LogUtil.d("AppLovinHelper", "zone_id: " + zoneId);
        return zoneId;
    }


    public static boolean hasAppLovinKeyMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    // Returns true only when the manifest meta-data holds a non-empty
                    // applovin.sdk.key. A missing bundle, a failed lookup or an empty value all
                    // give false.
                    return !TextUtils.isEmpty(metaData.getString("applovin.sdk.key"));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public static AdError getAppLovinKeyNotSetError() {
        return AdError.INVALID_REQUEST().appendError("meta-data [applovin.sdk.key] Not Set In AndroidManifest.xml");
    }

    public static void setGdprConsent(Context context) {
        AppLovinPrivacySettings.setHasUserConsent(TorneRelAds.getDefault().isGdprConsent(), context);
    }

    public static void setMuted(String tag, Context context, boolean muted) {
        // The global config is read only to log whether one exists; the mute value applied comes
        // from the argument.
        AppLovinGlobalConfig appLovinGlobalConfig = NetworkConfigs.getGlobalNetworkConfig(AppLovinGlobalConfig.class);
        LogUtil.d(tag, appLovinGlobalConfig != null ? "Has AppLovinGlobalConfig" : "Don't Has AppLovinGlobalConfig");
        LogUtil.d(tag, "AdConfig muted: " + muted);
        AppLovinSdk.getInstance(context.getApplicationContext()).getSettings().setMuted(muted);
    }

    public static AdError getAdError(int errorCode) {
        AdError error;
        // Unlike the negative SDK codes, 204 is positive, and it maps to no fill just as -300
        // does.
        final int AD_LOAD_FAILED_ERROR_CODE_NO_FILL = 204;
        switch (errorCode) {
            case -1009:
                error = AdError.NETWORK_ERROR();
                break;
            case -1001:
            case -500:
                error = AdError.TIMEOUT();
                break;
            case -300:
                error = AdError.NO_FILL();
                break;
            case -22:
                error = AdError.INVALID_REQUEST();
                break;
            case AD_LOAD_FAILED_ERROR_CODE_NO_FILL:
                error = AdError.NO_FILL();
                break;
            case -8:
            case -7:
                error = AdError.INVALID_REQUEST();
                break;
            default:
                error = AdError.INTERNAL_ERROR();
                break;
        }

        // The raw code is appended to the error; for example, -1001 becomes a timeout error
        // carrying -1001. Unlisted codes become internal errors.
        return error.appendError(errorCode);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
