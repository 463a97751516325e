package com.prirato.base;

/** Result of an SDK call, delivered on the SDK's worker thread. */
public interface CommonCallback<T> {
    void onSuccess(T result);

    /**
     * code is a server error code, or one the SDK sets for a transport or parse failure.
     */
    void onFailed(int code, String msg);
}
