/*
 * Int codes for Facebook ad modes in native and feed-list placements. Both groups use the same
 * values, 0 to 2.
 */
package com.tornerel.ads.mediation.helper;

public class FacebookAdMode {
    public static class NativeMode {
        public static final int NATIVE = 0;
        public static final int NATIVE_BANNER = 1;
        public static final int INSTREAM_VIDEO = 2;
    }

    public static class FeedListMode {
        public static final int NATIVE = 0;
        public static final int NATIVE_BANNER = 1;
        public static final int INSTREAM_VIDEO = 2;
    }
}
