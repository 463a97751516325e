/*
 * Starts the AppLovin SDK in MAX mediation mode once and offers helpers for MAX ad adapters. init,
 * registerInitListener and notifyInitListeners use the same started/initialized/queue pattern as
 * AppLovinHelper, but they keep their own static state, so the two paths are tracked apart. Other
 * methods read the ad unit id, check the manifest SDK key, map MaxError codes to framework errors,
 * and log a loaded MaxAd. generateSecondaryLineItem turns a MaxAd into a secondary line item by
 * resolving the network name and deriving the eCPM from revenue. A single static revenue listener
 * receives the revenue events forwarded through callbackAdRevenue.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppLovinMaxHelper {
    private static boolean sdkInitialized = false;
    private static boolean initStarted = false;
    private static List<SdkInitializationListener> initListeners;
    /**
     * Holds at most one listener at a time: a later setRevenueListener call replaces it, and
     * passing null removes it.
     */
    private static MaxAdRevenueListener revenueListener;


    public static String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    /**
     * Takes an Activity, which is passed straight to the SDK calls below.
     */
    public static synchronized void init(Activity activity) {
        LogUtil.d("AppLovinMaxHelper",
                "AppLovin Max SDK Version: " + getSdkVersion() + ", "
                + "Mediation SDK Version: " + getMediationVersion() + ", "
                + "TorneRel Version Must >= 2.1.9");
        if (!initStarted) {
            // The MAX provider is set before initializeSdk runs, so the SDK starts in MAX mode.
            AppLovinSdk.getInstance(activity).setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(isDebugMode());
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // Logs the country code from the SDK configuration when start-up completes.
                    LogUtil.d("AppLovinMaxHelper", "onSdkInitialized, countryCode: " + appLovinSdkConfiguration.getCountryCode());
                    sdkInitialized = true;
                    notifyInitListeners();
                }
            });
            initStarted = true;
        }
    }

    public static void setMuted(String tag, Context context, boolean muted) {
        LogUtil.d(tag, "AdConfig muted: " + muted);
        AppLovinSdk.getInstance(context.getApplicationContext()).getSettings().setMuted(muted);
    }

    private static boolean isDebugMode() {
        boolean isNetworkDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.APPLOVIN_MAX);
        LogUtil.d("AppLovinMaxHelper", "isDebugMode: " + isNetworkDebugMode);
        return isNetworkDebugMode;
    }

    public synchronized static void registerInitListener(SdkInitializationListener listener) {
        if (listener == null) return;
        // If the SDK is ready, the listener runs at once on the caller's thread. Otherwise it is
        // queued, once, with duplicates judged by equals.
        if (sdkInitialized) {
            listener.onSdkInitialized();
        } else {
            if (initListeners == null) initListeners = new ArrayList<>();
            if (!initListeners.contains(listener)) initListeners.add(listener);
        }
    }

    private static synchronized void notifyInitListeners() {
        if (initListeners == null || initListeners.isEmpty()) return;
        for (SdkInitializationListener listener : initListeners) {
            if (listener != null) listener.onSdkInitialized();
        }
        // Each queued listener is called once and then dropped. Later registrations go straight to
        // the immediate path.
        initListeners.clear();
    }

    public static String getAdUnitId(Map<String, String> serverExtras) {
        // Returns null when serverExtras has no adunit_id key.
        String adUnitId = serverExtras.get("adunit_id");
        LogUtil.d("AppLovinMaxHelper", "adunit_id: " + adUnitId);
        return adUnitId;
    }

    public static void setGdprConsent(Context context) {
        AppLovinPrivacySettings.setHasUserConsent(TorneRelAds.getDefault().isGdprConsent(), context);
    }

    /**
     * Returns true only for a non-empty applovin.sdk.key in the manifest meta-data. Any exception
     * or error during the lookup is printed and gives false.
     */
    public static boolean hasAppLovinKeyMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                return !TextUtils.isEmpty(metaData.getString("applovin.sdk.key"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public static AdError getAppLovinKeyNotSetError() {
        return AdError.INVALID_REQUEST().appendError("meta-data [applovin.sdk.key] Not Set In AndroidManifest.xml");
    }

    public static String getMaxErrorDesc(MaxError error) {
        // Builds a one-line description of the error's code, message and load-failure info for
        // logs.
        return "[Code: " + error.getCode() + ", Message: " + error.getMessage() + ", AdLoadFailureInfo" + error.getAdLoadFailureInfo() + "]";
    }

    public static AdError getAdError(MaxError error) {
        AdError outError;
        int errorCode = error.getCode();
        final int AD_LOAD_FAILED_ERROR_CODE_NO_FILL = 204;
        // Uses the same mapping as AppLovinHelper.getAdError. For example, -300 and 204 both
        // become no fill; -22, -8 and -7 become an invalid request; any unlisted code becomes an
        // internal error. The code is appended to the result.
        switch (errorCode) {
            case -1009:
                outError = AdError.NETWORK_ERROR();
                break;
            case -1001:
            case -500:
                outError = AdError.TIMEOUT();
                break;
            case -300:
            case AD_LOAD_FAILED_ERROR_CODE_NO_FILL:
                outError = AdError.NO_FILL();
                break;
            case -22:
            case -8:
            case -7:
                outError = AdError.INVALID_REQUEST();
                break;
            default:
                outError = AdError.INTERNAL_ERROR();
                break;
        }
        return outError.appendError(errorCode);
    }


    /**
     * Logs a single line: the caller's extra text, then the ad's format, ad unit id, network name,
     * placements, creative id, revenue and runtime class.
     */
    public static void logMaxAd(String tag, String extra, MaxAd maxAd) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(extra).append(", ");
        stringBuilder.append("Format: ").append(maxAd.getFormat().getLabel()).append(", ");
        stringBuilder.append("AdUnitId: ").append(maxAd.getAdUnitId()).append(", ");
        stringBuilder.append("NetworkName: ").append(maxAd.getNetworkName()).append(", ");
        stringBuilder.append("NetworkPlacement: ").append(maxAd.getNetworkPlacement()).append(", ");
        stringBuilder.append("Placement: ").append(maxAd.getPlacement()).append(", ");
        stringBuilder.append("CreativeId: ").append(maxAd.getCreativeId()).append(", ");
        stringBuilder.append("Revenue: ").append(maxAd.getRevenue()).append(", ");
        stringBuilder.append("Class: ").append(maxAd.getClass().getName());

        LogUtil.d(tag, stringBuilder.toString());
    }

    public static SecondaryLineItem generateSecondaryLineItem(String tag, MaxAd maxAd) {
        Network network = fromNetworkName(maxAd.getNetworkName());
        // AppLovin's own demand and the AppLovin exchange are identified by the MAX ad unit id;
        // every other network is identified by its own placement id.
        String adUnitId = (network == Network.APPLOVIN || network == Network.APPLOVIN_EXCHANGE) ?
                maxAd.getAdUnitId() : maxAd.getNetworkPlacement();
        // Revenue is multiplied by 1000 to give the eCPM; for example, 0.0035 gives 3.5. Zero or
        // negative revenue gives 0.
        double eCPM = maxAd.getRevenue() > 0 ? maxAd.getRevenue() * 1000 : 0;
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(network)
                .setAdUnitId(adUnitId)
                .seteCPM(eCPM)
                .build();
        LogUtil.d(tag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    public static Network fromNetworkName(String networkName) {
        Network network;
        // The substring checks run first and ignore case, so any name containing "facebook" or
        // "verve" maps to that network. A null name throws NullPointerException here.
        if (networkName.toLowerCase().contains("facebook")) {
            network = Network.FACEBOOK;
            return network;
        }

        if (networkName.toLowerCase().contains("verve")) {
            network = Network.VERVE;
            return network;
        }

        // The remaining names must match exactly, including case; any other name becomes UNKNOWN.
        switch (networkName) {
            case "AdColony":
                network = Network.ADCOLONY;
                break;
            case "Google AdMob":
                network = Network.ADMOB;
                break;
            case "AppLovin":
                network = Network.APPLOVIN;
                break;
            case "Chartboost":
                network = Network.CHARTBOOST;
                break;
            case "Fyber":
                network = Network.FYBER;
                break;
            case "Google Ad Manager":
                network = Network.DFP;
                break;
            case "InMobi":
                network = Network.INMOBI;
                break;
            case "IronSource":
                network = Network.IRON_SOURCE;
                break;
            case "Maio":
                network = Network.MAIO;
                break;
            case "Mintegral":
                network = Network.MINTEGRAL;
                break;
            case "MoPub":
                network = Network.MOPUB;
                break;
            case "Nend":
                network = Network.NEND;
                break;
            case "Pangle":
                network = Network.PANGLE;
                break;
            case "Tapjoy":
                network = Network.TAPJOY;
                break;
            case "Unity Ads":
                network = Network.UNITY;
                break;
            case "Vungle":
                network = Network.VUNGLE;
                break;
            case "APPLOVIN_EXCHANGE":
                network = Network.APPLOVIN_EXCHANGE;
                break;
            default:
                network = Network.UNKNOWN;
        }
        return network;
    }

    public static void setRevenueListener(MaxAdRevenueListener revenueListener) {
        AppLovinMaxHelper.revenueListener = revenueListener;
    }

    public static void callbackAdRevenue(MaxAd maxAd) {
        // The listener is copied to a local first, so a concurrent setRevenueListener(null)
        // between the check and the call cannot lead to a null dereference.
        MaxAdRevenueListener listener = revenueListener;
        if (listener != null) listener.onAdRevenuePaid(maxAd);
    }

    public static String getMediationVersion() {
        // Returns a fixed string, which appears in the init log.
        return "11.3.3.1";
    }


    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
