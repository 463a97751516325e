/*
 * Resolves the DFP adaptive banner size, preferring anchored or inline sizes set on the Builder
 * and otherwise computing one from the screen width in dp. The config holds the builder itself
 * rather than copying its fields, so setters applied to that builder after build() still alter
 * what getAdaptiveBannerSize returns. The static default path works without an instance.
 */
package com.tornerel.ads.mediation.networkconfig;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

public class DFPBannerConfig extends NetworkConfig {
    protected static String logTag = "DFPBannerConfig";

    private Builder builder;

    /**
     * Static factory named like the nested class; because the Builder constructor is protected,
     * this is how code outside the package gets a builder.
     */
    public static Builder Builder() {
        return new Builder();
    }

    private DFPBannerConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each call checks the configured size for the requested kind first; an unset size, for
     * example inline when only anchored was given, falls back to a size computed for the current
     * orientation.
     */
    public AdSize getAdaptiveBannerSize(Context context, boolean isInline) {
        if (isInline) {
            return builder.inlineSize != null ? builder.inlineSize : createInlineBannerSize(context);
        }

        return builder.anchoredSize != null ? builder.anchoredSize : createAnchoredBannerSize(context);
    }

    /**
     * Skips configured sizes entirely and always computes the default for the requested kind.
     */
    public static AdSize getDefaultAdaptiveBannerSize(Context context, boolean isInline) {
        return isInline ? createInlineBannerSize(context) : createAnchoredBannerSize(context);
    }

    private static AdSize createAnchoredBannerSize(Context context) {
        // ScreenUtil supplies the width in dp for the adaptive AdSize factories; the SDK chooses
        // the matching height.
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
         * Null input logs an error and keeps the previously set size; the builder returns itself
         * so calls can chain.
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

        public DFPBannerConfig build() {
            return new DFPBannerConfig(this);
        }
    }
}
