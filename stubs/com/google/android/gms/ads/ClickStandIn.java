/*
 * Stand-in plumbing shared by the Google Mobile Ads view stand-ins (NativeAdView's asset views, and
 * the banner views); not a Google Mobile Ads type. A tap on a view given here posts onAdClicked, then
 * onAdOpened, to the ad's AdListener on the main looper: one click a tap.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ClickStandIn {
    private ClickStandIn() {
    }

    /** A null view (an asset the layout lacks) or a null listener is ignored. */
    public static void reportClicksOnTap(View view, final AdListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(v -> {
            handler.post(listener::onAdClicked);
            handler.post(listener::onAdOpened);
        });
    }
}
