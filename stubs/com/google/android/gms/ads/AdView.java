/* Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): plain, no network. */
package com.google.android.gms.ads;

import android.content.Context;

/** An AdMob banner view; loads and reports as BaseAdView says. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
