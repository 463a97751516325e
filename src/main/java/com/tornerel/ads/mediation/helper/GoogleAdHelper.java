/*
 * Static helpers for the Google Mobile Ads adapters. They read string settings from a server
 * parameter map and start the Google SDK once per process, using test device IDs drawn from the
 * AdMob and DFP global configs. They build ad requests that carry a non-personalized flag when
 * GDPR consent is missing, and map Google error codes to TorneRel AdError values. After a load,
 * generateSecondaryLineItem reads the ResponseInfo to name the mediated network that filled,
 * logging every adapter response along the way.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.AdMobGlobalConfig;
import com.tornerel.ads.mediation.networkconfig.DFPGlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that turn server parameters and Google Mobile Ads results into TorneRel values.
 * The initialized flag is shared across every caller in the process.
 */
public class GoogleAdHelper {
    /**
     * Set under the class lock by init before MobileAds.initialize runs, so it is already true
     * while initialization is still pending and is never reset.
     */
    private static boolean initialized = false;

    /**
     * Returns null when the map has no "adunit_id" entry. The map must not be null.
     */
    public static String getAdUnitId(Map<String, String> serverParameter) {
        String adUnitId = serverParameter.get("adunit_id");
        LogUtil.d("GoogleAdHelper", "adunit_id: " + adUnitId);
        return adUnitId;
    }

    /**
     * An absent or blank value keeps the BANNER default. Surrounding spaces are trimmed, so " 1 "
     * gives 1. A non-numeric value throws NumberFormatException out of this method.
     */
    public static int getBannerMode(Map<String, String> serverParameter) {
        String key = "banner_mode";
        int bannerMode = GoogleAdMode.BannerMode.BANNER;
        String value = serverParameter.get(key);
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            bannerMode = Integer.parseInt(value.trim());
        }
        LogUtil.d("GoogleAdHelper", "banner_mode: " + bannerMode);
        return bannerMode;
    }

    /**
     * Parses the same way as getBannerMode: blank or missing gives REWARDED_VIDEO, and a
     * non-numeric value throws NumberFormatException.
     */
    public static int getRewardedVideoMode(Map<String, String> serverParameter) {
        String key = "rewardedvideo_mode";
        int mode = GoogleAdMode.RewardedVideoMode.REWARDED_VIDEO;
        String value = serverParameter.get(key);
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            mode = Integer.parseInt(value.trim());
        }
        LogUtil.d("GoogleAdHelper", "rewardedvideo_mode: " + mode);
        return mode;
    }

    /**
     * Parses the same way as getBannerMode, defaulting to PORTRAIT.
     */
    public static int getSplashOrientation(Map<String, String> serverParameter) {
        String key = "splash_orientation";
        int orientation = GoogleAdMode.SplashOrientation.PORTRAIT;
        String value = serverParameter.get(key);
        if (value != null && !TextUtils.isEmpty(value.trim())) {
            orientation = Integer.parseInt(value.trim());
        }
        // The log labels any value other than PORTRAIT as "Landscape", including values outside
        // the GoogleAdMode constants such as 5.
        LogUtil.d("GoogleAdHelper", "splash_orientation: " + orientation + ", " +
                (orientation == GoogleAdMode.SplashOrientation.PORTRAIT ? "Portrait" : "Landscape"));
        return orientation;
    }

    /**
     * Synchronized so two adapters starting at once cannot both pass the flag check. The version
     * line is logged on every call, even when initialization is skipped.
     */
    public static synchronized void init(Context context) {
        LogUtil.d("GoogleAdHelper", "GoogleAds SDK Version: " + getSdkVersion()
                + ", Mediation SDK Version: " + getMediationVersion() + ", TorneRel Version Must >= 2.1.7");
        if (initialized) {
            return;
        }

        initialized = true;
        List<String> testDeviceIds = getTestDeviceIds();
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
        configuration.setTestDeviceIds(testDeviceIds);
        // The request configuration is set before initialize so that the test device list applies
        // from the first request.
        MobileAds.setRequestConfiguration(configuration.build());
        // The application context is passed so the SDK does not hold on to an Activity given by
        // the caller.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtil.d("GoogleAdHelper", "onInitializationComplete");
            }
        });

    }

    /**
     * Concatenates the AdMob list and then the DFP list. An ID present in both appears twice, and
     * a missing config or empty list adds nothing, so the result may be empty but never null.
     */
    private static List<String> getTestDeviceIds() {
        List<String> testDeviceList = new ArrayList<>();
        AdMobGlobalConfig config = NetworkConfigs.getGlobalNetworkConfig(AdMobGlobalConfig.class);
        if (config != null) {
            LogUtil.d("GoogleAdHelper", "");
            List<String> testDevices = config.getTestDeviceList();
            if (testDevices != null && !testDevices.isEmpty()) {
                LogUtil.d("GoogleAdHelper", "add AdMob Test Device: " + Arrays.toString(testDevices.toArray()));
                testDeviceList.addAll(testDevices);
            }
        }

        DFPGlobalConfig dfpGlobalConfig = NetworkConfigs.getGlobalNetworkConfig(DFPGlobalConfig.class);
        if (dfpGlobalConfig != null) {
            List<String> testDevices = dfpGlobalConfig.getTestDeviceList();
            if (testDevices != null && !testDevices.isEmpty()) {
                LogUtil.d("GoogleAdHelper", "add DFP Test Device" + Arrays.toString(testDevices.toArray()));
                testDeviceList.addAll(testDevices);
            }

        }
        return testDeviceList;
    }

    /**
     * Without GDPR consent, an extras bundle with "npa" set to "1" is attached for AdMobAdapter,
     * which requests non-personalized ads. With consent, no extras bundle is added to the builder.
     */
    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        if (!TorneRelAds.getDefault().isGdprConsent()) {
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            LogUtil.d("GoogleAdHelper", "request NPA");
        } else {
            extras.putString("npa", "0");
            LogUtil.d("GoogleAdHelper", "request PA");
        }
        return builder.build();
    }

    /**
     * Same consent rule as getAdRequest, but it builds an Ad Manager request, and the extras
     * bundle exists only in the non-consent branch.
     */
    public static AdManagerAdRequest getAdManagerAdRequest() {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (!TorneRelAds.getDefault().isGdprConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            LogUtil.d("GoogleAdHelper", "request NPA");
        } else {
            LogUtil.d("GoogleAdHelper", "request PA");
        }
        return builder.build();
    }

    /**
     * Recurses through the cause chain, wrapping each cause in brackets on its own lines. An error
     * with one cause gives "Code: 3, Message: m, Domain: d, Cause: [\nCode: 0, Message: c, Domain:
     * d2\n]".
     */
    public static String getAdErrorDesc(AdError adError) {
        StringBuilder stringBuilder = new StringBuilder("Code: ")
                .append(adError.getCode()).append(", ")
                .append("Message: ").append(adError.getMessage()).append(", ")
                .append("Domain: ").append(adError.getDomain());
        if (adError.getCause() != null) {
            String cause = getAdErrorDesc(adError.getCause());
            cause = "\n" + cause;
            cause = "[" + cause + "\n" + "]";
            stringBuilder.append(", ").append("Cause: ").append(cause);
        }
        return stringBuilder.toString();
    }

    /**
     * The Google code picks the TorneRel category, and then the code and message are both appended
     * for diagnostics.
     */
    public static com.tornerel.ads.core.api.listener.AdError getAdError(AdError adError) {
        com.tornerel.ads.core.api.listener.AdError error = getAdError(adError.getCode());
        return error.appendError(adError.getCode(), adError.getMessage());
    }

    /**
     * Both APP_ID_MISSING and INVALID_REQUEST map to INVALID_REQUEST. INTERNAL_ERROR and any code
     * not listed fall through to INTERNAL_ERROR, and the raw code is appended in every case.
     */
    public static com.tornerel.ads.core.api.listener.AdError getAdError(int errorCode) {
        com.tornerel.ads.core.api.listener.AdError error;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_APP_ID_MISSING:
                error = com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST();
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                error = com.tornerel.ads.core.api.listener.AdError.NETWORK_ERROR();
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                error = com.tornerel.ads.core.api.listener.AdError.NO_FILL();
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                error = com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST();
                break;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            default:
                error = com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR();
                break;
        }
        return error.appendError(errorCode);
    }

    /**
     * Logs only. Adapter entries are walked only when a mediation adapter class name is present.
     * Each entry's network is resolved with an empty ad unit ID, so AdMob entries always log an
     * empty adUnitId.
     */
    public static void logResponseInfo(String tag, ResponseInfo responseInfo) {
        if (responseInfo != null) {
            String adapterClassName = responseInfo.getMediationAdapterClassName();
            LogUtil.d(tag, "logResponseInfo, loaded ClassName: " + adapterClassName + ", ResponseId: " + responseInfo.getResponseId());
            if (adapterClassName != null) {
                List<AdapterResponseInfo> adapterResponses = responseInfo.getAdapterResponses();
                for (AdapterResponseInfo adapterResponse : adapterResponses) {
                    LogUtil.d(tag, "logResponseInfo, AdapterResponseInfo, "
                            + "ClassName: " + adapterResponse.getAdapterClassName()
                            + ", AdError: " + adapterResponse.getAdError()
                            + ", Credentials: " + adapterResponse.getCredentials()
                            + ", LatencyMillis: " + adapterResponse.getLatencyMillis() + "ms");
                    for (String key : adapterResponse.getCredentials().keySet()) {
                        LogUtil.d(tag, "logResponseInfo, Credentials bundle : " + key + ": " + adapterResponse.getCredentials().get(key));
                    }
                    NetworkInfo networkInfo = getNetworkInfo(adapterResponse.getAdapterClassName(), "", adapterResponse.getCredentials());
                    LogUtil.d(tag, "logResponseInfo, Network: " + networkInfo.mNetwork + ", adUnitId: " + networkInfo.mAdUnitId);
                    LogUtil.d(tag, "==========");
                }
            }
        } else {
            LogUtil.e(tag, "logResponseInfo, responseInfo is null");
        }

    }

    /**
     * A single adapter response whose class name contains "AdMob" counts as direct AdMob. Any
     * other response, one or more, counts as mediated. Zero responses return false.
     */
    private static boolean isThirdPartyMediated(ResponseInfo responseInfo) {
        if (responseInfo == null) {
            return false;
        }

        if (responseInfo.getAdapterResponses().size() == 1
                && responseInfo.getAdapterResponses().get(0).getAdapterClassName()
                .contains("AdMob")) {
            return false;
        }

        return !responseInfo.getAdapterResponses().isEmpty();
    }

    /**
     * Returns null when isThirdPartyMediated is false, so callers must handle null. Otherwise the
     * network is taken from the adapter response whose class name equals the winning mediation
     * adapter class. If none matches, or the winning class name is null, the item is UNKNOWN with
     * an empty ad unit.
     */
    public static SecondaryLineItem generateSecondaryLineItem(
            String tag, String adUnitId, ResponseInfo responseInfo) {
        if (!isThirdPartyMediated(responseInfo)) {
            LogUtil.d(tag, "not AdMob Mediation, return null SecondaryLineItem");
            return null;
        }
        NetworkInfo networkInfo = new NetworkInfo(Network.UNKNOWN, "");

        logResponseInfo(tag, responseInfo);
        String responseClassName = responseInfo.getMediationAdapterClassName();
        if (responseClassName != null) {
            List<AdapterResponseInfo> adapterResponses = responseInfo.getAdapterResponses();
            for (AdapterResponseInfo adapterResponse : adapterResponses) {
                // Find the right network
                if (responseClassName.equals(adapterResponse.getAdapterClassName())) {
                    networkInfo = getNetworkInfo(responseClassName, adUnitId, adapterResponse.getCredentials());
                    break;
                }
            }
        }
        SecondaryLineItem secondaryLineItem = SecondaryLineItem.newBuilder()
                .setNetwork(networkInfo.mNetwork)
                .setAdUnitId(networkInfo.mAdUnitId != null ? networkInfo.mAdUnitId : "")
                .build();
        LogUtil.d(tag, "generateSecondaryLineItem: " + secondaryLineItem);
        return secondaryLineItem;
    }

    /**
     * Checks run in the order written and the first substring match wins, so a class name
     * containing both "AdMob" and "Facebook" resolves to ADMOB. Matching is case-sensitive except
     * for the lower-cased "maio" check. AdMob takes the caller's adUnitId rather than a
     * credentials entry.
     */
    private static NetworkInfo getNetworkInfo(String className, String adUnitId, Bundle credentials) {
        if (className.contains("AdColony")) {
            String bundleKey = "zone_ids";
            // "zone_ids" is tried before "zone_id". The value is split on ";" and the first part
            // is kept, so "z1;z2" gives "z1". If neither key is present the ad unit is "".
            String zoneIds = credentials.getString(bundleKey);
            if (zoneIds == null) {
                bundleKey = "zone_id";
                zoneIds = credentials.getString(bundleKey);
            }
            ArrayList<String> zoneList = null;
            if (zoneIds != null) {
                zoneList = new ArrayList<>(Arrays.asList(zoneIds.split(";")));
            }
            String adUnit = zoneList != null && !zoneList.isEmpty() ? zoneList.get(0) : "";
            return new NetworkInfo(Network.ADCOLONY, adUnit);
        } else if (className.contains("AdMob")) {
            return new NetworkInfo(Network.ADMOB, adUnitId);
        } else if (className.contains("Applovin")) {
            return new NetworkInfo(Network.APPLOVIN, credentials.getString("zone_id"));
        } else if (className.contains("Chartboost")) {
            return new NetworkInfo(Network.CHARTBOOST, credentials.getString("adLocation"));
        } else if (className.contains("Facebook")) {
            String key = "placement_id";
            String adUnit = credentials.getString(key);
            // Falls back from "placement_id" to "pubid". If both are missing the ad unit stays
            // null, and the caller replaces null with "".
            if (adUnit == null) {
                key = "pubid";
                adUnit = credentials.getString(key);
            }
            return new NetworkInfo(Network.FACEBOOK, adUnit);
        } else if (className.contains("IronSource")) {
            String key = "instanceId";
            // A missing "instanceId" gives "0", matching the default in
            // IronSourceHelper.getInstanceId.
            String adUnit = credentials.getString(key, "0");
            return new NetworkInfo(Network.IRON_SOURCE, adUnit);
        } else if (className.contains("MoPub")) {
            return new NetworkInfo(Network.MOPUB, credentials.getString("adUnitId"));
        } else if (className.contains("Unity")) {
            return new NetworkInfo(Network.UNITY, credentials.getString("zoneId"));
        } else if (className.contains("Fyber")) {
            return new NetworkInfo(Network.FYBER, credentials.getString("spotId"));
        } else if (className.contains("InMobi")) {
            return new NetworkInfo(Network.INMOBI, credentials.getString("placementid"));
        } else if (className.contains("Vungle")) {
            return new NetworkInfo(Network.VUNGLE, credentials.getString("placementID"));
        } else if (className.contains("Tapjoy")) {
            return new NetworkInfo(Network.TAPJOY, credentials.getString("placementName"));
        } else if (className.contains("Nend")) {
            return new NetworkInfo(Network.NEND, credentials.getString("spotId"));
        } else if (className.toLowerCase().contains("maio")) {
            return new NetworkInfo(Network.MAIO, credentials.getString("zoneId"));
        } else if (className.contains("IMobile")) {
            return new NetworkInfo(Network.IMOBILE, credentials.getString("asid"));
        } else {
            return new NetworkInfo(Network.UNKNOWN, "");
        }
    }

    /**
     * Plain holder for the result of getNetworkInfo. mAdUnitId may be null when a credentials key
     * is absent.
     */
    private static class NetworkInfo {
        public Network mNetwork;
        public String mAdUnitId;

        private NetworkInfo(Network network, String adUnitId) {
            this.mNetwork = network;
            this.mAdUnitId = adUnitId;
        }

    }

    public static String getSdkVersion() {
        return "Can't get GoogleAds SDK version";
    }

    /**
     * Constant string that init writes to the log beside the SDK version line.
     */
    public static String getMediationVersion() {
        return "19.7.0.1";
    }

}
