/* Stand-in for Google Mobile Ads' ResponseInfo (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The response of one request. The stand-in's own responses are not mediated: null adapter class
 * name and an empty adapter list. getAdapterResponses() is never null.
 */
public class ResponseInfo {
    private final String responseId;
    private final String mediationAdapterClassName;
    private final List<AdapterResponseInfo> adapterResponses;

    public ResponseInfo(String responseId, String mediationAdapterClassName,
                        List<AdapterResponseInfo> adapterResponses) {
        this.responseId = responseId;
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses == null
                ? Collections.<AdapterResponseInfo>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(adapterResponses));
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }
}
