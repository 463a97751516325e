/*
 * Relays IronSource demand-only rewarded video events to a dynamic set of listeners. The first
 * getInstance call runs the private constructor, which installs one
 * ISDemandOnlyRewardedVideoListener with the SDK. Each of its callbacks, including
 * onRewardedVideoAdRewarded, logs the event, builds a Callback that repeats the call with the same
 * instanceId and error, and passes it to callbackEvent. callbackEvent invokes that Callback on
 * each listener in the order they were registered. Registration, removal and dispatch all lock the
 * same list, so listeners cannot be added or removed by another thread mid-dispatch.
 */
package com.tornerel.ads.mediation.helper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSourceRewardedVideoHelper {

    private static final String TAG = "IronSourceRewardedVideoHelper";

    /**
     * Remains null until getInstance first runs; until then no SDK rewarded video events are
     * relayed.
     */
    private static IronSourceRewardedVideoHelper sInstance;

    /**
     * The first null check avoids locking after initialisation, and the second, inside the class
     * lock, keeps a concurrent caller from creating a second instance.
     */
    public static IronSourceRewardedVideoHelper getInstance() {
        if (sInstance == null) {
            synchronized (IronSourceRewardedVideoHelper.class) {
                if (sInstance == null) {
                    sInstance = new IronSourceRewardedVideoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Copy-on-write iteration means a listener that unregisters itself from inside a callback does
     * not disturb the loop delivering that event.
     */
    private final List<ISDemandOnlyRewardedVideoListener> mListenerList = new CopyOnWriteArrayList<>();

    private IronSourceRewardedVideoHelper() {
        // The SDK takes one listener here, so this helper is the single receiver, and other code
        // must register with the helper instead of setting its own SDK listener.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadSuccess(final String instanceId) {
                LogUtil.d(TAG, "onRewardedVideoAdLoadSuccess: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdLoadSuccess(instanceId);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdLoadFailed(final String instanceId, final IronSourceError ironSourceError) {
                // Load failures log the error as well as the instanceId, unlike the success log.
                LogUtil.d(TAG, "onRewardedVideoAdLoadFailed: " + instanceId + ", error: " + ironSourceError);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdLoadFailed(instanceId, ironSourceError);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened(final String instanceId) {
                // Invoked when the RewardedVideo ad view has opened.
                LogUtil.d(TAG, "onRewardedVideoAdOpened: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdOpened(instanceId);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdShowFailed(final String instanceId, final IronSourceError ironSourceError) {
                // Invoked when the RewardedVideo failed to show.
                LogUtil.d(TAG, "onRewardedVideoAdShowFailed: " + instanceId + ", error: " + ironSourceError);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdShowFailed(instanceId, ironSourceError);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClicked(final String instanceId) {
                // Invoked when the video ad view has been clicked on.
                LogUtil.d(TAG, "onRewardedVideoAdClicked: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdClicked(instanceId);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClosed(final String instanceId) {
                // Invoked when the RewardedVideo ad view is closed.
                LogUtil.d(TAG, "onRewardedVideoAdClosed: " + instanceId);
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdClosed(instanceId);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdRewarded(final String instanceId) {
                // Invoked when the user completed the video and should be rewarded.
                LogUtil.d(TAG, "onRewardedVideoAdRewarded: " + instanceId);
                // A listener handling onRewardedVideoAdRewarded receives only the instanceId, with
                // no reward amount passed through.
                callbackEvent(new Callback() {
                    @Override
                    public void onEvent(ISDemandOnlyRewardedVideoListener listener) {
                        listener.onRewardedVideoAdRewarded(instanceId);
                    }
                });
            }
        });
    }

    /**
     * Rejects null, and rejects a listener equal to one already held, so the same object is never
     * called twice for one event.
     */
    public void registerISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        synchronized (mListenerList) {
            if (listener != null && !mListenerList.contains(listener)) {
                mListenerList.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added, or null, leaves the list unchanged.
     */
    public void unregisterISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        synchronized (mListenerList) {
            if (listener != null) {
                mListenerList.remove(listener);
            }
        }
    }

    /**
     * Because the lock is held while every listener runs, a slow listener delays other threads
     * that register or unregister. The same thread can still call register or unregister from
     * inside a callback, since Java locks are reentrant.
     */
    private void callbackEvent(Callback callback) {
        synchronized (mListenerList) {
            for (ISDemandOnlyRewardedVideoListener listener : mListenerList) {
                callback.onEvent(listener);
            }
        }
    }

    /**
     * Binds one event's arguments so callbackEvent can apply the call to each listener without
     * knowing which event it is.
     */
    private interface Callback {

        void onEvent(ISDemandOnlyRewardedVideoListener listener);
    }
}
