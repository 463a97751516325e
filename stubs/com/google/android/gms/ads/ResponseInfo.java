/* Stand-in for Google Mobile Ads' ResponseInfo (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/**
 * The response of one request. The stand-in's own responses are not mediated: null adapter class
 * name and an empty adapter list. getAdapterResponses() is never null.
 */
public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() {
        return null;
    }

    public String getResponseId() {
        return responseId;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.emptyList();
    }
}
