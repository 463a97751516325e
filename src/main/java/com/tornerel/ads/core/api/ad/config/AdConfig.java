package com.tornerel.ads.core.api.ad.config;

/**
 * Per-ad settings the adapters read. The app sets none of them: ads play with sound and carry no scene.
 */
public class AdConfig {
    private boolean muted;
    private String sceneId;

    public boolean isMuted() {
        return muted;
    }

    public String getSceneId() {
        return sceneId;
    }
}
