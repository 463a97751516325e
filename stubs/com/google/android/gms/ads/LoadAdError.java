/* Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** A load failure; carries the response info of the failed request. */
public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    /** The stand-ins' failure for a load with an empty or null ad unit id; not a Google Mobile Ads member. */
    static LoadAdError emptyAdUnitId(ResponseInfo responseInfo) {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.",
                "com.google.android.gms.ads", responseInfo);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
