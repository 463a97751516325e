/* Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size; only its height (in dp) is read. SMART_BANNER is 50dp high here; adaptive sizes
 * are 50dp high (90dp from 728dp wide) when anchored, 250dp when inline.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(50, "320x50");
    public static final AdSize LARGE_BANNER = new AdSize(100, "320x100");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250, "300x250");
    public static final AdSize FULL_BANNER = new AdSize(60, "468x60");
    public static final AdSize LEADERBOARD = new AdSize(90, "728x90");
    public static final AdSize SMART_BANNER = new AdSize(50, "smart_banner");

    private final int heightDp;
    private final String name;

    private AdSize(int heightDp, String name) {
        this.heightDp = heightDp;
        this.name = name;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width >= 728 ? 90 : 50;
        return new AdSize(height, width + "x" + height + "_anchored");
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(250, width + "x250_inline");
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
