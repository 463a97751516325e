/* Stand-in for Google Mobile Ads' AdError (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** An error with a code, a message and a domain; the stand-in's errors have no cause. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /** Null: the stand-in's errors have no cause. */
    public AdError getCause() {
        return null;
    }
}
