package com.prirato.sdk.core.scene;

import com.prirato.sdk.RichOXH5Error;

/** What happens to a scene; every method runs on the main thread. */
public interface SceneListener {
    /**
     * onLoaded and onLoadFailed follow load(); the rest follow showScene().
     */
    void onLoaded();

    void onLoadFailed(RichOXH5Error error);

    void onShown();

    void onRenderSuccess();

    void onRenderFailed(RichOXH5Error error);

    void onClick();

    void onClose();
}
