package com.tornerel.ads.core.api.listener;

/**
 * Why a load failed: one of the SDK's error kinds, plus what the network said (appendError). Each
 * factory returns a fresh error, so appending never changes another one.
 */
public class AdError {
    private final int code;
    private final String message;
    private final StringBuilder detail = new StringBuilder();

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(0, "Internal Error");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(1, "Invalid Request");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(2, "Network Error");
    }

    public static AdError NO_FILL() {
        return new AdError(3, "No Fill");
    }

    public static AdError TIMEOUT() {
        return new AdError(4, "Timeout");
    }

    public AdError appendError(String error) {
        // A separator goes only between entries. For example, "timeout" then code 3 gives
        // "timeout; code 3".
        if (detail.length() > 0) {
            detail.append("; ");
        }
        detail.append(error);
        // Returns this for chaining, for example NO_FILL().appendError(204, "empty").
        return this;
    }

    public AdError appendError(int errorCode) {
        return appendError("code " + errorCode);
    }

    public AdError appendError(int errorCode, String error) {
        return appendError("code " + errorCode + ": " + error);
    }

    @Override
    public String toString() {
        // The detail part appears only once something has been appended.
        return "AdError{code=" + code + ", message=" + message
                + (detail.length() > 0 ? ", detail=" + detail : "") + '}';
    }
}
