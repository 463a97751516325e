package com.tornerel.ads.core.api.ad.config;

/**
 * Per-ad settings the adapters read. The app sets none of them: ads play with sound.
 */
public class AdConfig {
    /**
     * Nothing ever sets this, so isMuted is always false.
     */
    private boolean muted;

    public boolean isMuted() {
        return muted;
    }
}
