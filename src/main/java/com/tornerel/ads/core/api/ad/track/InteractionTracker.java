package com.tornerel.ads.core.api.ad.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports an impression once, when the tracked view is first drawn attached, shown and on screen.
 */
public class InteractionTracker {
    /**
     * Shared by every trackImpression call on this tracker, so it reports only the first
     * impression of any tracked view.
     */
    private boolean reported;

    public void trackImpression(final View view, final SimpleImpressionListener listener) {
        final ViewTreeObserver.OnPreDrawListener[] holder = new ViewTreeObserver.OnPreDrawListener[1];
        holder[0] = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!reported && isVisible(view)) {
                    reported = true;
                    view.getViewTreeObserver().removeOnPreDrawListener(holder[0]);
                    listener.onImpression();
                }
                // Returning true lets every draw go on. The listener only watches.
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(holder[0]);
    }

    private static boolean isVisible(View view) {
        return view.isAttachedToWindow() && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }
}
