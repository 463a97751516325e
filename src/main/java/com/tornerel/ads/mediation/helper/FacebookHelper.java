/*
 * Reads Facebook-specific settings from the server-supplied extras map, starts the Audience
 * Network SDK with the mediation layer's debug and test flags, checks whether the Facebook app is
 * present on the device, and turns Facebook error objects into the mediation layer's AdError.
 * Every member is static. The only shared state is the cached installation flag, which is guarded
 * by the class lock, the same lock init uses.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.FacebookGlobalConfig;

import java.util.Map;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";
    private static final String KEY_PLACEMENT_ID = "placement_id";
    private static final String KEY_NATIVE_MODE = "native_mode";
    private static final String KEY_FEEDLIST_MODE = "feedlist_mode";
    @Deprecated
    private static final String KEY_PLATFORM_ID = "header_bidding." + "platform_id";
    private static final String KEY_APP_ID = "header_bidding." + "app_id";
    /**
     * Tri-state cache for hasFacebookInstalled: -1 means not yet checked, 1 means installed and 0
     * means not installed. It is set once and never reset, so an install or uninstall after the
     * first check is not seen until the process restarts.
     */
    private static int sHasFacebookInstalled = -1;

    /**
     * Returns the raw value, or null when the key is absent; no trimming or validation happens
     * here.
     */
    public static String getPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get(KEY_PLACEMENT_ID);
        LogUtil.d(TAG, KEY_PLACEMENT_ID + ": " + placementId);
        return placementId;
    }

    /**
     * Falls back to FacebookAdMode.NativeMode.NATIVE when the key is missing, empty or only
     * whitespace. Otherwise the trimmed text must be an integer: for example, " 2 " gives 2, while
     * a non-numeric value throws NumberFormatException to the caller.
     */
    public static int getNativeMode(Map<String, String> serverExtras) {
        String nativeMode = serverExtras.get(KEY_NATIVE_MODE);

        int result = FacebookAdMode.NativeMode.NATIVE;
        if (nativeMode != null && !TextUtils.isEmpty(nativeMode.trim())) {
            result = Integer.parseInt(nativeMode.trim());
        }

        LogUtil.d(TAG, KEY_NATIVE_MODE + ": " + result);
        return result;
    }

    /**
     * Uses the same parsing rules as getNativeMode, with FacebookAdMode.FeedListMode.NATIVE as the
     * fallback.
     */
    public static int getFeedListMode(Map<String, String> serverExtras) {
        String feedListMode = serverExtras.get(KEY_FEEDLIST_MODE);

        int result = FacebookAdMode.FeedListMode.NATIVE;
        if (feedListMode != null && !TextUtils.isEmpty(feedListMode.trim())) {
            result = Integer.parseInt(feedListMode.trim());
        }

        LogUtil.d(TAG, KEY_FEEDLIST_MODE + ": " + result);
        return result;
    }

    /**
     * Reads the id stored under the header_bidding prefix and returns null when it is absent.
     */
    public static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get(KEY_APP_ID);
        LogUtil.d(TAG, KEY_APP_ID + ": " + appId);
        return appId;
    }

    /**
     * Synchronized on the class so two concurrent callers cannot both pass the isInitialized check
     * and start the SDK twice. Once the SDK reports itself initialized, later calls only log
     * versions.
     */
    public synchronized static void init(Context context) {
        LogUtil.d(TAG, "Facebook SDK Version: " + getSdkVersion() +
                ", Mediation SDK Version: " + getMediationVersion() + ", " +
                "TorneRel Version Must >= 1.16.6");
        if (!AudienceNetworkAds.isInitialized(context)) {
            // Debug and test settings are applied before initialize so the SDK starts with them;
            // later calls do not apply them again, even if the flags have changed.
            if (isDebugMode()) {
                AdSettings.turnOnSDKDebugger(context);
                AdSettings.setDebugBuild(true);
            }
            AdSettings.setTestMode(isTestMode());
            FacebookGlobalConfig facebookGlobalConfig =
                    NetworkConfigs.getGlobalNetworkConfig(FacebookGlobalConfig.class);
            LogUtil.d(TAG, facebookGlobalConfig != null ? "Has FacebookGlobalConfig" : "Don't Has " +
                    "FacebookGlobalConfig");
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            // The listener only logs the outcome, so init itself gives callers no
                            // success or failure signal.
                            if (initResult != null) {
                                if (initResult.isSuccess()) {
                                    LogUtil.d(TAG, "onInitialized Success" + ", Message: " + initResult.getMessage());
                                } else {
                                    LogUtil.e(TAG, "onInitialized Failed" + ", Message: " + initResult.getMessage());
                                }
                            } else {
                                LogUtil.e(TAG, "onInitialized" + ", initResult is null");
                            }
                        }
                    })
                    .initialize();
        }
    }

    /**
     * Reads the Facebook debug flag from the mediation singleton; init uses it to turn on the SDK
     * debugger and mark a debug build.
     */
    static boolean isDebugMode() {
        boolean isDebug = TorneRelAds.getDefault().isNetworkDebugMode(Network.FACEBOOK);
        LogUtil.d(TAG, "isDebugMode: " + isDebug);
        return isDebug;
    }

    /**
     * Reads the Facebook test flag from the mediation singleton; init passes it straight to
     * AdSettings.setTestMode.
     */
    static boolean isTestMode() {
        boolean isTest = TorneRelAds.getDefault().isNetworkTestMode(Network.FACEBOOK);
        LogUtil.d(TAG, "isTestMode: " + isTest);
        return isTest;
    }

    /**
     * The first call queries the package manager and caches the answer. Later calls return the
     * cached value without using their context.
     */
    public synchronized static boolean hasFacebookInstalled(Context context) {
        if (sHasFacebookInstalled == -1) {
            sHasFacebookInstalled = FacebookHelper.hasInstalled(context, "com.facebook.katana") ? 1 : 0;
        }
        return sHasFacebookInstalled == 1;
    }

    private static boolean hasInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;

        try {
            // Any throwable, including NameNotFoundException for a package that is not present,
            // leaves info null, so the result is false.
            info = manager.getPackageInfo(packageName, 0);
        } catch (Exception | Error ignored) { }

        // A disabled Facebook app counts as not installed
        boolean installed = info != null
                && manager.getApplicationEnabledSetting(packageName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        LogUtil.d(TAG, "Facebook installed: " + installed);
        return installed;
    }

    /**
     * Returns an INVALID_REQUEST error carrying a fixed explanatory message.
     */
    public static AdError getFacebookNotInstalledError() {
        return AdError.INVALID_REQUEST().appendError("Facebook ads can't be load when Facebook App has't installed");
    }

    /**
     * Maps a Facebook error code onto the mediation error categories and appends the original code
     * and message so they stay visible. For example, code 2009 yields TIMEOUT with 2009 and its
     * message appended, code 1203 yields INVALID_REQUEST, and an unlisted code such as 3001 falls
     * through to INTERNAL_ERROR.
     */
    public static AdError getAdError(com.facebook.ads.AdError facebookAdError) {
        AdError mediationAdError;
        if (facebookAdError != null) {
            switch (facebookAdError.getErrorCode()) {
                case 1000:
                    mediationAdError = AdError.NETWORK_ERROR();
                    break;
                case 2009:
                    mediationAdError = AdError.TIMEOUT();
                    break;
                case 1001:
                    mediationAdError = AdError.NO_FILL();
                    break;
                case 1002:
                case 1203:
                case 2000:
                case 2001:
                case 2003:
                case 2004:
                case 2006:
                case 6001:
                case 6002:
                case 7003:
                case 7005:
                case 7006:
                    mediationAdError = AdError.INVALID_REQUEST();
                    break;
                default:
                    mediationAdError = AdError.INTERNAL_ERROR();
                    break;
            }
            mediationAdError.appendError(facebookAdError.getErrorCode(), facebookAdError.getErrorMessage());
        } else {
            // A null input still yields a non-null INTERNAL_ERROR, so the method never returns
            // null.
            mediationAdError = AdError.INTERNAL_ERROR();
            mediationAdError.appendError("Facebook AdError Is Null");
        }
        return mediationAdError;
    }

    /**
     * Get Facebook SDK Version
     *
     * @return Facebook SDK Version
     */
    public static String getSdkVersion() {
        return "6.2.0";
    }

    /**
     * Get Mediation SDK Version
     *
     * @return Mediation SDK Version
     */
    public static String getMediationVersion() {
        return "6.2.0.0";
    }
}
