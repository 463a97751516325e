/* Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp. SMART_BANNER is full width (-1) and 50dp high here; adaptive sizes are 50dp high
 * (90dp from 728dp wide) when anchored, 250dp when inline.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, "320x50");
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "320x100");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "468x60");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "728x90");
    /**
     * 50dp high here; the SDK's smart banner height follows the screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50, "smart_banner");

    private final int widthDp;
    private final int heightDp;
    private final String name;

    private AdSize(int widthDp, int heightDp, String name) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.name = name;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width >= 728 ? 90 : 50;
        return new AdSize(width, height, width + "x" + height + "_anchored");
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 250, width + "x250_inline");
    }

    public int getWidth() {
        return widthDp;
    }

    public int getHeightInPixels(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(heightDp * density);
    }

    @Override
    public String toString() {
        return name;
    }
}
