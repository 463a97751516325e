package com.tornerel.ads.core.api.ad.config;

/**
 * The size, in dp, the app wants an express ad drawn at.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // For logs. For example, width 320 and height 50 print as "320x50".
        return width + "x" + height;
    }
}
