/*
 * Stand-in for AppLovin MAX's MaxNativeAdView (com.applovin.mediation.nativeAds): plain, no
 * network; an empty FrameLayout. Its call-to-action button is the Button the binder's root holds
 * under the call-to-action id, or a Button of its own; its text is never null ("" until rendered).
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final Button callToActionButton;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        Button found = null;
        if (binder != null && binder.root != null && binder.callToActionButtonId != View.NO_ID) {
            View view = binder.root.findViewById(binder.callToActionButtonId);
            if (view instanceof Button) {
                found = (Button) view;
            }
        }
        callToActionButton = found != null ? found : new Button(context);
    }

    public Button getCallToActionButton() {
        return callToActionButton;
    }

    /** Set by the loader's render: pays the rendered ad's revenue (once) when the view is attached to a window. */
    Runnable onAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onAttached != null) {
            onAttached.run();
        }
    }
}
