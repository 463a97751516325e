/* Stand-in for Facebook Audience Network's MediaView (com.facebook.ads): a plain empty FrameLayout, no media. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    /**
     * The listener is dropped here; Audience Network reports video events to it.
     */
    public void setListener(MediaViewListener listener) {
    }
}
