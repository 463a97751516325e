package com.prirato.sdk;

public class RichOXH5Error {
    /**
     * SDK codes; other errors carry an HTTP status, -1, a server code or a WebView code.
     */
    public static final int NOT_INITIALIZED = 2001;
    public static final int BAD_RESPONSE = 2002;

    private final int code;
    private final String message;

    public RichOXH5Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
