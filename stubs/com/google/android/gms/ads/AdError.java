/* Stand-in for Google Mobile Ads' AdError (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** An error with a code, a message, a domain and an optional cause. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;
    private final AdError cause;

    public AdError(int code, String message, String domain) {
        this(code, message, domain, null);
    }

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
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

    /** Null when the error has no cause. */
    public AdError getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain
                + (cause != null ? ", cause=" + cause : "") + "}";
    }
}
