package com.prirato.base;

/**
 * PriraTo.init always calls onSuccess, before init returns.
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
