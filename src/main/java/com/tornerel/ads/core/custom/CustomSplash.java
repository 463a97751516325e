package com.tornerel.ads.core.custom;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public abstract class CustomSplash extends CustomAd {

    public CustomSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return proxy;
    }

    protected abstract void show(Activity activity);

    /**
     * The core's entry point. Adapters implement show, not this.
     */
    public final void showAd(Activity activity) {
        show(activity);
    }
}
