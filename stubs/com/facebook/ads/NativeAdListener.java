/* Stand-in for Facebook Audience Network's NativeAdListener (com.facebook.ads): plain, no network. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
