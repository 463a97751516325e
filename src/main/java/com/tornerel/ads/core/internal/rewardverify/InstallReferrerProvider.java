package com.tornerel.ads.core.internal.rewardverify;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.utils.SpUtil;

/**
 * The app's install referrer, as Google Play's install referrer service gives it. The first call asks
 * the service; the answer is kept in the SDK's preferences, and "" is returned until there is one.
 */
class InstallReferrerProvider {
    private static final String TAG = "InstallReferrerProvider";
    private static final String SP_KEY_REFERRER = "install_referrer";
    /**
     * One request per process. Whatever the answer, the service is not asked again until the app
     * restarts.
     */
    private static boolean requested;

    static String getReferrer() {
        // "" means nothing is stored yet. A referrer stored as "" after an OK answer looks the
        // same, but the flag above stops a second request.
        String referrer = SpUtil.getDefault().getString(SP_KEY_REFERRER, "");
        if (referrer.isEmpty()) {
            requestReferrer();
        }
        return referrer;
    }

    /**
     * Synchronized so two threads calling at once don't both connect.
     */
    private static synchronized void requestReferrer() {
        if (requested) {
            return;
        }
        requested = true;
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(TorneRelAds.getDefault().getContext()).build();
        // The answer comes later. The calling getReferrer still returns "", and only later calls
        // see the stored value.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        SpUtil.getDefault().putString(SP_KEY_REFERRER, referrer != null ? referrer : "");
                    } else {
                        LogUtil.d(TAG, "install referrer unavailable: " + responseCode);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "install referrer: " + e);
                }
                // The connection is closed after every answer, failed or not.
                client.endConnection();
            }

            // No retry on disconnect; the flag above stays set.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
