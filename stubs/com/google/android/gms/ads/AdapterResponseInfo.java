/* Stand-in for Google Mobile Ads' AdapterResponseInfo (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** One adapter's part of a response; the stand-in's responses have none (not mediated). */
public abstract class AdapterResponseInfo {
    public abstract String getAdapterClassName();

    public abstract AdError getAdError();

    public abstract Bundle getCredentials();

    public abstract long getLatencyMillis();
}
