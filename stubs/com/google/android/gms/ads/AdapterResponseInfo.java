/* Stand-in for Google Mobile Ads' AdapterResponseInfo (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** One adapter's part of a response. getCredentials() is never null. */
public class AdapterResponseInfo {
    private final String adapterClassName;
    private final AdError adError;
    private final Bundle credentials;
    private final long latencyMillis;

    public AdapterResponseInfo(String adapterClassName, AdError adError, Bundle credentials, long latencyMillis) {
        this.adapterClassName = adapterClassName;
        this.adError = adError;
        this.credentials = credentials != null ? credentials : new Bundle();
        this.latencyMillis = latencyMillis;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdError getAdError() {
        return adError;
    }

    public Bundle getCredentials() {
        return credentials;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }
}
