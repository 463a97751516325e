package com.zalmelia.probe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /**
     * The active network, or null when there is none or it can't be read.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            // A null context or missing service throws and is caught, giving null just as when
            // there is no network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception | Error e) {
            return null;
        }
    }
}
