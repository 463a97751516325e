/* Stand-in for Google Mobile Ads' MediaView (com.google.android.gms.ads.nativead): plain, no network. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A plain empty view; the stand-in's ads have no media to scale. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK scales the main image with it.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
