/* Stand-in for Google Mobile Ads' RequestConfiguration (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import java.util.List;

/** Request settings; the stand-in serves test devices like any other, so the ids are not kept. */
public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
