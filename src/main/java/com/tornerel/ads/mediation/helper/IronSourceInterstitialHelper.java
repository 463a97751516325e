/*
 * Fans out IronSource demand-only interstitial events to any number of listeners. The private
 * constructor installs one ISDemandOnlyInterstitialListener with the IronSource SDK. Each SDK
 * callback logs the event, wraps the matching call in a Callback, and hands it to callbackEvent,
 * which replays it on every registered listener in registration order. Callers get the shared
 * instance through getInstance, which must run before SDK events can reach any listener, and then
 * add or remove their own listeners. The listener list is the only shared state, and every access
 * to it is guarded by the same lock.
 */
package com.tornerel.ads.mediation.helper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSourceInterstitialHelper {

    private static final String TAG = "IronSourceInterstitialHelper";

    /**
     * Created lazily on the first getInstance call; creating it is also what attaches the SDK
     * listener.
     */
    private static IronSourceInterstitialHelper sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static IronSourceInterstitialHelper getInstance() {
        if (sInstance == null) {
            synchronized (IronSourceInterstitialHelper.class) {
                if (sInstance == null) {
                    sInstance = new IronSourceInterstitialHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Because this is a CopyOnWriteArrayList, callbackEvent iterates over a snapshot. A listener
     * removed during a dispatch still receives the current event if the loop had not reached it
     * yet.
     */
    private final List<ISDemandOnlyInterstitialListener> mListenerList = new CopyOnWriteArrayList<>();

    private IronSourceInterstitialHelper() {
        // Registered once, so SDK events arrive here only after getInstance has been called at
        // least once.
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(final String instanceId) {
                // Invoked when the Interstitial Ad Unit is ready to be shown after load function was called.
                LogUtil.d(TAG, "onInterstitialAdReady: " + instanceId);
                // The instanceId is captured by the Callback so the same value is passed to every
                // registered listener.
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdReady(instanceId);
                    }
                });
            }

            @Override
            public void onInterstitialAdLoadFailed(final String instanceId, final IronSourceError ironSourceError) {
                // Invoked when the Interstitial Ad Unit failed to load.
                LogUtil.d(TAG, "onInterstitialAdLoadFailed: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdLoadFailed(instanceId, ironSourceError);
                    }
                });
            }

            @Override
            public void onInterstitialAdOpened(final String instanceId) {
                // Invoked when the Interstitial Ad Unit is opened.
                LogUtil.d(TAG, "onInterstitialAdOpened: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdOpened(instanceId);
                    }
                });
            }

            @Override
            public void onInterstitialAdShowFailed(final String instanceId, final IronSourceError ironSourceError) {
                // Invoked when the Interstitial Ad Unit failed to show.
                LogUtil.d(TAG, "onInterstitialAdShowFailed: " + instanceId + ", error: " + ironSourceError);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdShowFailed(instanceId, ironSourceError);
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked(final String instanceId) {
                // Invoked when end user clicked on the interstitial ad.
                LogUtil.d(TAG, "onInterstitialAdClicked: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdClicked(instanceId);
                    }
                });
            }

            @Override
            public void onInterstitialAdClosed(final String instanceId) {
                // Invoked when the Interstitial Ad Unit is closed.
                LogUtil.d(TAG, "onInterstitialAdClosed: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyInterstitialListener listener) {
                        listener.onInterstitialAdClosed(instanceId);
                    }
                });
            }
        });
    }

    /**
     * Null is ignored, and a listener already present (by equals) is not added again, so
     * registering twice still gives one delivery per event.
     */
    public void registerISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        // Shares its lock with callbackEvent, so a registration from another thread waits until
        // any dispatch in progress has finished.
        synchronized (mListenerList) {
            if (listener != null && !mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    /**
     * Null and never-registered listeners are no-ops, since List.remove just returns false.
     */
    public void unregisterISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        synchronized (mListenerList) {
            if (listener != null) {
                mListenerList.remove(listener);
            }
        }
    }

    /**
     * Runs on whatever thread the SDK uses for the callback. A runtime exception thrown by one
     * listener ends the loop, so later listeners miss that event and the exception propagates back
     * into the SDK callback.
     */
    private void callbackEvent(Callback callback) {
        synchronized (mListenerList) {
            for (ISDemandOnlyInterstitialListener listener : mListenerList) {
                callback.onEvent(listener);
            }
        }
    }

    /**
     * A one-method adapter that lets each SDK callback bind its arguments once and reuse the same
     * dispatch loop.
     */
    private interface Callback {

        void onEvent(ISDemandOnlyInterstitialListener listener);
    }
}
