/* Stand-in for Facebook Audience Network's AdError (com.facebook.ads): plain, no network. */
package com.facebook.ads;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /* Stand-in only: the error every ad reports for a null or empty placement id. */
    static AdError emptyPlacementId() {
        return new AdError(1002, "Placement id is null or empty");
    }

    /* Stand-in only: the error NativeAdsManager reports when asked for fewer than one ad. */
    static AdError noFill(String message) {
        return new AdError(1001, message);
    }
}
