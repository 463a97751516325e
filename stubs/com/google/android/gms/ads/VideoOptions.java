/* Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** Video settings; the stand-in's ads have no video, so they are not kept. */
public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
