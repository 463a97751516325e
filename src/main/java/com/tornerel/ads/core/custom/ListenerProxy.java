package com.tornerel.ads.core.custom;

import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.internal.mediation.AdapterSink;

/**
 * The listener an adapter is given from its construction on: every call is posted to the main thread
 * and handed to the sink the core binds for the load. It also keeps whether a loaded ad is waiting.
 */
public final class ListenerProxy implements RewardedVideoAdListener, InterstitialAdListener, FeedAdListener,
        HeaderBiddingListener {
    /**
     * Bound to the main looper, so posting works from any thread and every sink call runs on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when a posted call runs, not when it is posted. A call queued before bind is delivered
     * to whatever sink is bound by then. After bind(null), queued calls are dropped.
     */
    private volatile AdapterSink sink;
    /**
     * Volatile, so isReady on the main thread sees a flag set on an adapter's callback thread.
     */
    private volatile boolean ready;

    ListenerProxy() {
    }

    void bind(AdapterSink sink) {
        this.sink = sink;
    }

    public boolean isReady() {
        return ready;
    }

    private interface Call {
        void on(AdapterSink sink);
    }

    private void post(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once, so a bind(null) in between cannot make this null after the check.
                AdapterSink target = sink;
                if (target != null) {
                    call.on(target);
                }
            }
        });
    }

    @Override
    public void onAdLoaded() {
        // Set on the caller's thread before posting, so isReady can be true before the sink has
        // heard onLoaded.
        ready = true;
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onLoaded();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(final AdError adError) {
        ready = false;
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onFailedToLoad(adError);
            }
        });
    }

    @Override
    public void onAdShown() {
        // Each no-argument variant forwards with a null feed, so the sink always gets one entry
        // point per event.
        onAdShown(null);
    }

    @Override
    public void onAdShown(final Feed feed) {
        // Showing or closing consumes the loaded ad.
        ready = false;
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onShown(feed);
            }
        });
    }

    @Override
    public void onAdClicked() {
        onAdClicked(null);
    }

    /**
     * A click leaves the ready flag as it is.
     */
    @Override
    public void onAdClicked(final Feed feed) {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onClicked(feed);
            }
        });
    }

    @Override
    public void onAdClosed() {
        onAdClosed(null);
    }

    @Override
    public void onAdClosed(final Feed feed) {
        ready = false;
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onClosed(feed);
            }
        });
    }

    /**
     * Video and reward events only forward. They never touch the ready flag.
     */
    @Override
    public void onVideoStarted() {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onVideoStarted();
            }
        });
    }

    @Override
    public void onVideoCompleted() {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onVideoCompleted();
            }
        });
    }

    @Override
    public void onRewarded(final RewardedVideoAd.RewardItem rewardItem) {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onRewarded(rewardItem);
            }
        });
    }

    @Override
    public void onRewardFailed() {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onRewardFailed();
            }
        });
    }

    /**
     * Bid results go to the same sink as load events, so they are delivered only while a sink is
     * bound.
     */
    @Override
    public void onBidSuccess(final HeaderBiddingResponse response) {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onBidSuccess(response);
            }
        });
    }

    @Override
    public void onBidFailed(final AdError adError) {
        post(new Call() {
            @Override
            public void on(AdapterSink sink) {
                sink.onBidFailed(adError);
            }
        });
    }
}
