/* Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** A request; the stand-in serves every request alike, so its network extras are not kept. */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;

    protected AdRequest() {
    }

    public static class Builder {
        /**
         * The SDK passes these extras to the adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
