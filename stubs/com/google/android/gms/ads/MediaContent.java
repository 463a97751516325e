/* Stand-in for Google Mobile Ads' MediaContent (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** A native ad's media: only its video controller. */
public class MediaContent {
    private final VideoController videoController;

    MediaContent(VideoController videoController) {
        this.videoController = videoController;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
