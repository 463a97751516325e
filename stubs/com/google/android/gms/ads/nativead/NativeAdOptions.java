/* Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.nativead): plain, no network. */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** Native ad settings; the stand-in's ads have no video, so the video options are not kept. */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
