/*
 * Integer constants for the banner mode, rewarded mode and splash orientation values that
 * GoogleAdHelper parses from server parameters.
 */
package com.tornerel.ads.mediation.helper;

public class GoogleAdMode {

    public static class BannerMode {
        public static final int BANNER = 0;
        public static final int ADAPTIVE_BANNER = 1;
    }

    public static class RewardedVideoMode {
        public static final int REWARDED_VIDEO = 0;
        public static final int REWARDED_INTERSTITIAL = 1;
    }

    public static class SplashOrientation {
        public static final int PORTRAIT = 0;
        public static final int LANDSCAPE = 1;
    }
}
