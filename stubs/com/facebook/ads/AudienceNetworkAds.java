/* Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.ads): plain, no network; initialize() reports success, posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static volatile boolean sInitialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return sInitialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener mListener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            mListener = listener;
            return this;
        }

        public void initialize() {
            final InitListener listener = mListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                sInitialized = true;
                if (listener != null) {
                    listener.onInitialized(new InitResult() {
                        @Override
                        public boolean isSuccess() {
                            return true;
                        }

                        @Override
                        public String getMessage() {
                            return "Initialized (stand-in)";
                        }
                    });
                }
            });
        }
    }
}
