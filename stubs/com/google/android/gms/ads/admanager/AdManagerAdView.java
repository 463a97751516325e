/* Stand-in for Google Mobile Ads' AdManagerAdView (com.google.android.gms.ads.admanager): plain, no network. */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

/** An Ad Manager banner view; loads and reports as BaseAdView says. */
public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
