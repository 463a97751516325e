/*
 * Resolves the AdMob adaptive banner size to use, from optional sizes the app sets or from a
 * default computed from the screen width. A config is made only through the nested Builder, whose
 * setters record non-null anchored or inline sizes. build() keeps a reference to that same
 * builder, not a copy, and lookups read its fields each time, so setters called on the builder
 * after build() still change later results.
 */
package com.tornerel.ads.mediation.networkconfig;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

public class AdMobBannerConfig extends NetworkConfig {
    protected static String logTag = "AdMobBannerConfig";

    private Builder builder;

    /**
     * Static factory named like the nested class; the Builder constructor is protected, so code
     * outside this package and its subclasses obtains a builder here.
     */
    public static Builder Builder() {
        return new Builder();
    }

    private AdMobBannerConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the size the app set for the requested kind, otherwise a freshly computed default;
     * with only an anchored size set, isInline=true still computes an inline size and never reuses
     * the anchored one.
     */
    public AdSize getAdaptiveBannerSize(Context context, boolean isInline) {
        if (isInline) {
            return builder.inlineSize != null ? builder.inlineSize : createInlineBannerSize(context);
        }

        return builder.anchoredSize != null ? builder.anchoredSize : createAnchoredBannerSize(context);
    }

    /**
     * Ignores any configured size and needs no instance, so callers without a config can get the
     * same fallback sizes.
     */
    public static AdSize getDefaultAdaptiveBannerSize(Context context, boolean isInline) {
        return isInline ? createInlineBannerSize(context) : createAnchoredBannerSize(context);
    }

    private static AdSize createAnchoredBannerSize(Context context) {
        // Width is passed in dp as the adaptive AdSize factories expect; the height is picked by
        // the Google Mobile Ads SDK for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, ScreenUtil.getScreenWidthDp(context));
    }

    private static AdSize createInlineBannerSize(Context context) {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, ScreenUtil.getScreenWidthDp(context));
    }

    public static class Builder {
        private AdSize anchoredSize;
        private AdSize inlineSize;

        protected Builder() {
        }

        /**
         * A null argument is only logged and leaves any earlier size in place instead of clearing
         * it; each setter returns this for chaining.
         */
        public Builder setAnchoredAdaptiveBannerSize(AdSize adSize) {
            if (adSize != null) {
                this.anchoredSize = adSize;
                LogUtil.d(logTag, "setAnchoredAdaptiveBannerSize: " + adSize.toString());
            } else {
                LogUtil.e(logTag, "setAnchoredAdaptiveBannerSize Can't Be Null");
            }

            return this;
        }

        public Builder setInlineAdaptiveBannerSize(AdSize adSize) {
            if (adSize != null) {
                this.inlineSize = adSize;
                LogUtil.d(logTag, "setInlineAdaptiveBannerSize: " + adSize.toString());
            } else {
                LogUtil.e(logTag, "setInlineAdaptiveBannerSize Can't Be Null");
            }

            return this;
        }

        public AdMobBannerConfig build() {
            return new AdMobBannerConfig(this);
        }
    }
}
