package com.prirato.base;

/** Result of an SDK call: exactly one of the two methods runs, on the SDK's worker thread. */
public interface CommonCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
