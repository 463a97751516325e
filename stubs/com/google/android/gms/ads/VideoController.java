/* Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

/** The stand-in's native ads have no video: no content, duration 0, callbacks never called. */
public class VideoController {
    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public float getVideoDuration() {
        return 0f;
    }

    /** Video events; every method does nothing unless overridden. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void onVideoEnd() {
        }
    }
}
