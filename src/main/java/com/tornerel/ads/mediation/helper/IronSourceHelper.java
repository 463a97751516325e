/*
 * Helpers for the ironSource adapters. They read the app key and instance ID from parameter maps,
 * start the ironSource SDK in regular or demand-only mode, and forward TorneRel's GDPR consent.
 * They also relay pause and resume of one activity to ironSource and group ironSource error codes
 * into TorneRel AdError categories.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

public class IronSourceHelper {

    private static final String TAG = "IronSourceHelper";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_INSTANCE_ID = "instance_id";

    /**
     * Returns null when "app_key" is absent. The init methods below skip SDK startup for a null or
     * empty key.
     */
    public static String getAppKey(Map<String, String> serverParameter) {
        String appKey = serverParameter.get(KEY_APP_KEY);
        LogUtil.d(TAG, KEY_APP_KEY + ": " + appKey);
        return appKey;
    }

    /**
     * A null or empty "instance_id" becomes "0".
     */
    public static String getInstanceId(Map<String, String> extras) {
        String instanceId = extras.get(KEY_INSTANCE_ID);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = "0";
        }
        LogUtil.d(TAG, KEY_INSTANCE_ID + ": " + instanceId);
        return instanceId;
    }

    /**
     * Synchronized like init. The version line is logged even when an empty app key causes the SDK
     * call to be skipped.
     */
    public static synchronized void initISDemandOnly(Activity activity, String appKey, IronSource.AD_UNIT adFormat) {
        logSdkVersion();
        if (!TextUtils.isEmpty(appKey)) {
            IronSource.initISDemandOnly(activity, appKey, adFormat);
            LogUtil.d(TAG, "initISDemandOnly: " + adFormat.name());
        }
    }

    /**
     * Starts the regular ironSource SDK for the given ad unit format. An empty or null app key
     * logs the version and returns without calling the SDK.
     */
    public static synchronized void init(Activity activity, String appKey, IronSource.AD_UNIT adFormat) {
        // init sdk
        logSdkVersion();
        if (!TextUtils.isEmpty(appKey)) {
            IronSource.init(activity, appKey, adFormat);
            LogUtil.d(TAG, "init: " + adFormat.name());
        }
    }

    private static void logSdkVersion() {
        LogUtil.d(TAG, "ironSource SDK Version: 7.0.3, Mediation SDK Version: 7.0.3.0, TorneRel Version Must >= 1.15.1");
    }

    /**
     * Passes the current TorneRel GDPR consent value to ironSource. This needs calling again
     * whenever consent changes.
     */
    public static void setConsent() {
        IronSource.setConsent(TorneRelAds.getDefault().isGdprConsent());
    }

    /**
     * The listener compares activities by reference, so only pause and resume of the Activity
     * passed in as context reach ironSource. Events from other activities are ignored.
     */
    public static LifecycleListener getLifecycleListener(final Context context) {
        return new SimpleLifecycleListener() {
            @Override
            public void onPause(Activity activity) {
                if (context == activity) {
                    IronSource.onPause(activity);
                }
            }

            @Override
            public void onResume(Activity activity) {
                if (context == activity) {
                    IronSource.onResume(activity);
                }
            }
        };
    }

    /**
     * Groups ironSource error codes into TorneRel categories, and any unlisted code becomes
     * INTERNAL_ERROR. The original code and message are appended. A null error gives
     * INTERNAL_ERROR with a note.
     */
    public static AdError getAdError(IronSourceError ironSourceError) {
        AdError adError;
        if (ironSourceError != null) {
            switch (ironSourceError.getErrorCode()) {
                case 505:
                case 506:
                case 508:
                case 524:
                case 526:
                case 527:
                case 600:
                case 601:
                case 602:
                case 603:
                case 604:
                case 605:
                case 607:
                case 611:
                case 612:
                case 615:
                case 616:
                case 1007:
                case 1010:
                case 1032:
                case 1033:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case 509:
                case 606:
                case 610:
                case 1004:
                case 1005:
                case 1020:
                case 1021:
                case 1024:
                case 1035:
                    adError = AdError.NO_FILL();
                    break;
                case 608:
                case 609:
                case 1006:
                case 1025:
                case 1052:
                case 1055:
                    adError = AdError.TIMEOUT();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
                // Sitting after default does not change matching, because a switch picks cases by
                // value. So 520 maps to NETWORK_ERROR.
                case 520:
                    adError = AdError.NETWORK_ERROR();
                    break;
            }
            adError.appendError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());

        } else {
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("IronSourceError Is Null");
        }

        return adError;
    }
}
