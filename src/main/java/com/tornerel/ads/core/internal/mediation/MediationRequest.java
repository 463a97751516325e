package com.tornerel.ads.core.internal.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.newapi.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.AdUnitInfo;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.TrackerListener;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomAd;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.core.internal.adconfig.model.AdUnit;
import com.tornerel.ads.core.internal.adconfig.model.Config;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One load of one ad unit. Header bidding line items bid first (until all have answered or the
 * timeout); those with a bid join the waterfall at their bid's price. Then the line items are tried in
 * eCPM order, each with a fresh adapter, until one loads; when none is left the load fails with no fill.
 * The adapters' calls reach the front's listener and every tracker listener on the main thread.
 */
public class MediationRequest {
    private static final String TAG = "MediationRequest";
    /**
     * Bidders that have not answered this long after their bid() calls count as having no bid.
     */
    public static final long HEADER_BIDDING_TIMEOUT_MS = 5000;

    private final AdRequester owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Slot> bidders = new ArrayList<>();
    private final List<Slot> waterfall = new ArrayList<>();
    private AdUnit adUnit;
    private AdUnitInfo adUnitInfo;
    private Slot current;
    private Slot loaded;
    private AdError lastError;
    private boolean waterfallStarted;
    private boolean cancelled;

    private final Runnable bidTimeout = new Runnable() {
        @Override
        public void run() {
            for (Slot slot : bidders) {
                if (slot.state == State.BIDDING) {
                    LogUtil.d(TAG, "bid timeout: " + slot.lineItem.getName());
                    slot.state = State.NO_BID;
                }
            }
            endBidding();
        }
    };

    /**
     * A bidder goes NEW, BIDDING, then BID or NO_BID. A waterfall slot goes NEW (or BID), LOADING,
     * then LOADED or FAILED. LOADED is never left, not even on cancel.
     */
    private enum State {
        NEW, BIDDING, BID, NO_BID, LOADING, LOADED, FAILED
    }

    MediationRequest(AdRequester owner) {
        this.owner = owner;
    }

    void start() {
        String adUnitId = owner.getAdUnitId();
        AdType adType = owner.getAdType();
        Config config = SdkCore.getInstance().getConfig();
        adUnit = config == null ? null : config.getAdUnit(adUnitId);
        adUnitInfo = new AdUnitInfo(adUnitId, adUnit != null ? adUnit.getName() : null, adType.getType());
        // Failures found here are posted, so the listener never hears of them inside loadAd
        // itself.
        if (config == null) {
            failLater(AdError.INVALID_REQUEST().appendError("No ad config: TorneRelAds.init has not loaded one"));
        } else if (adUnit == null) {
            failLater(AdError.INVALID_REQUEST().appendError("Unknown ad unit: " + adUnitId));
        } else if (adUnit.getAdType() != adType) {
            failLater(AdError.INVALID_REQUEST().appendError("Ad unit " + adUnitId + " is a "
                    + adUnit.getAdType() + " ad unit, not a " + adType + " one"));
        } else {
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdUnitRequest(adUnitInfo);
                }
            });
            for (LineItem configItem : adUnit.getLineItems()) {
                // prepare and a winning bid's setEcpm write to this line item, never to
                // configItem.
                LineItem lineItem = configItem.copy();
                owner.prepare(lineItem);
                (lineItem.isHeaderBidding() ? bidders : waterfall).add(new Slot(lineItem));
            }
            // With no bidders the waterfall still starts on a later main loop turn, for the same
            // reason as failLater.
            if (bidders.isEmpty()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        endBidding();
                    }
                });
            } else {
                startBidding();
            }
        }
    }

    private void startBidding() {
        for (Slot slot : bidders) {
            slot.state = State.BIDDING;
            try {
                slot.build();
                slot.adapter.bid();
            } catch (Throwable e) {
                LogUtil.e(TAG, "headerBidding " + slot.lineItem.getName() + ": " + e);
                slot.state = State.NO_BID;
            }
        }
        handler.postDelayed(bidTimeout, HEADER_BIDDING_TIMEOUT_MS);
        // If every bidder failed to build, no answer will ever come. This posted check then ends
        // bidding without waiting for the timeout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBidAnswered();
            }
        });
    }

    private void onBidAnswered() {
        for (Slot slot : bidders) {
            if (slot.state == State.BIDDING) {
                return;
            }
        }
        // The timeout must not fire after the last answer. endBidding's flag would drop it anyway,
        // but its log line would be wrong.
        handler.removeCallbacks(bidTimeout);
        endBidding();
    }

    /** Bidders with a bid join the waterfall at their price; the rest are let go. */
    private void endBidding() {
        // Reached from the timeout, the last answer or the posted check. Only the first of these
        // counts, and a cancelled load never starts its waterfall.
        if (cancelled || waterfallStarted) {
            return;
        }
        waterfallStarted = true;
        for (Slot slot : bidders) {
            if (slot.state == State.BID) {
                waterfall.add(slot);
            } else {
                // A bidder without a bid is released. Its late answers are dropped because its
                // state is no longer BIDDING.
                slot.release();
            }
        }
        // Highest eCPM first. The sort is stable and bidders are added last, so at an equal price
        // a plain line item is tried before a bidder. Example: 1.5, 2.0, then a bid of 3.0 gives
        // the order 3.0, 2.0, 1.5.
        Collections.sort(waterfall, new Comparator<Slot>() {
            @Override
            public int compare(Slot a, Slot b) {
                return Float.compare(b.lineItem.getEcpm(), a.lineItem.getEcpm());
            }
        });
        next();
    }

    private void next() {
        if (cancelled) {
            return;
        }
        if (waterfall.isEmpty()) {
            current = null;
            // adUnit is set here: next runs only once start's checks have passed.
            AdError error = AdError.NO_FILL().appendError("No line item of ad unit " + adUnit.getId() + " loaded");
            fail(lastError != null ? error.appendError("last: " + lastError) : error);
            return;
        }
        // The waterfall holds only slots not yet tried, so onLoaded's cleanup never touches the
        // current or a failed slot.
        current = waterfall.remove(0);
        current.load();
    }

    private void failLater(final AdError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    fail(error);
                }
            }
        });
    }

    /**
     * Trackers hear first. Only an AdListener or a FeedAdListener is told; a listener of any other
     * type hears nothing.
     */
    private void fail(final AdError error) {
        LogUtil.d(TAG, "onAdFailedToLoad " + owner.getAdUnitId() + ": " + error);
        track(new Event() {
            @Override
            public void on(TrackerListener l) {
                l.onAdUnitFailedToLoad(adUnitInfo);
            }
        });
        Object listener = owner.getListener();
        if (listener instanceof AdListener) {
            ((AdListener) listener).onAdFailedToLoad(error);
        } else if (listener instanceof FeedAdListener) {
            ((FeedAdListener) listener).onAdFailedToLoad(error);
        }
    }

    /** Stops a load that a newer one replaces; an ad that is on screen keeps reporting until it closes. */
    void cancel() {
        // This flag is set before any release, so calls that released adapters make during release
        // are dropped.
        cancelled = true;
        handler.removeCallbacks(bidTimeout);
        for (Slot slot : bidders) {
            if (slot != loaded) {
                slot.release();
            }
        }
        if (current != null && current != loaded) {
            current.release();
        }
        // An ad on screen is kept so its close and reward calls still arrive; its onClosed
        // releases it.
        if (loaded != null && !loaded.showing) {
            loaded.release();
        }
    }

    boolean isReady() {
        // Having loaded is not enough: the adapter's own ready() decides.
        return loaded != null && loaded.adapter != null && loaded.adapter.ready();
    }

    void show(Activity activity) {
        if (!isReady()) {
            LogUtil.d(TAG, "show " + owner.getAdUnitId() + ": no ad is ready");
            return;
        }
        final Slot slot = loaded;
        track(new Event() {
            @Override
            public void on(TrackerListener l) {
                l.onAdCallShow(slot.info);
                l.onAdUnitCallShow(adUnitInfo);
            }
        });
        // Only interstitial, rewarded video and splash adapters are shown here. For other types
        // this only tracks the call; the front shows them itself, the banner through OnLoadedHook.
        if (slot.adapter instanceof CustomInterstitial) {
            ((CustomInterstitial) slot.adapter).showAd(activity);
        } else if (slot.adapter instanceof CustomRewardedVideo) {
            ((CustomRewardedVideo) slot.adapter).showAd(activity);
        } else if (slot.adapter instanceof CustomSplash) {
            ((CustomSplash) slot.adapter).showAd(activity);
        }
    }

    CustomAd getLoadedAdapter() {
        return loaded != null ? loaded.adapter : null;
    }

    /** The secondary line item of the ad being loaded or shown. */
    public SecondaryLineItem getSecondaryLineItem() {
        // The loaded slot wins; during the waterfall the slot now loading answers.
        Slot slot = loaded != null ? loaded : current;
        return slot != null ? slot.lineItem.getSecondaryLineItem() : null;
    }

    private interface Event {
        void on(TrackerListener listener);
    }

    /**
     * A throwing tracker listener is logged and skipped, so it stops neither the other listeners
     * nor the ad's flow.
     */
    private static void track(Event event) {
        for (TrackerListener listener : TorneRelAdsTracker.getInstance().getListeners()) {
            try {
                event.on(listener);
            } catch (Throwable e) {
                LogUtil.e(TAG, "tracker listener: " + e);
            }
        }
    }

    /**
     * Returns null for a type or network with no entry, and build turns that into
     * ClassNotFoundException. Example: APPLOVIN_MAX with REWARDED_VIDEO gives
     * com.tornerel.ads.mediation.rewardedvideo.AppLovinMaxRewardedVideo.
     */
    static String adapterClassName(Network network, AdType adType) {
        String format;
        String pkg;
        switch (adType) {
            case BANNER: pkg = "banner"; format = "Banner"; break;
            case INTERSTITIAL: pkg = "interstitial"; format = "Interstitial"; break;
            case REWARDED_VIDEO: pkg = "rewardedvideo"; format = "RewardedVideo"; break;
            case NATIVE: pkg = "nativead"; format = "Native"; break;
            case FEED_LIST: pkg = "feedlist"; format = "FeedList"; break;
            case SPLASH: pkg = "splash"; format = "Splash"; break;
            default: return null;
        }
        String prefix;
        switch (network) {
            case ADMOB: prefix = "AdMob"; break;
            case DFP: prefix = "Adx"; break;
            case APPLOVIN: prefix = "AppLovin"; break;
            case APPLOVIN_MAX: prefix = "AppLovinMax"; break;
            case FACEBOOK: prefix = "Facebook"; break;
            case IRON_SOURCE: prefix = "IronSource"; break;
            default: return null;
        }
        return "com.tornerel.ads.mediation." + pkg + "." + prefix + format;
    }

    /** One line item within this load: its adapter, its state and its tracker info. */
    private class Slot implements AdapterSink {
        final LineItem lineItem;
        final TrackerInfo info;
        CustomAd adapter;
        LifecycleListener lifecycleListener;
        State state = State.NEW;
        boolean showing;

        Slot(LineItem lineItem) {
            this.lineItem = lineItem;
            // This reads adUnit, so slots can only be made once start has set it.
            this.info = new TrackerInfo(adUnit.getId(), adUnit.getName(), adUnit.getAdType().getType(),
                    null, lineItem, lineItem.getNetworkAdUnitId());
        }

        void build() throws Exception {
            // A bidder keeps the adapter it was built with for bidding, so the bid and the load
            // use the same adapter.
            if (adapter != null) {
                return;
            }
            String className = adapterClassName(lineItem.getNetwork(), lineItem.getAdType());
            if (className == null) {
                throw new ClassNotFoundException("No " + lineItem.getAdType() + " adapter for " + lineItem.getNetwork());
            }
            // The adapter needs a public constructor taking (Context, ILineItem). A missing class,
            // a missing constructor or a throwing constructor all reach the callers' catch.
            adapter = (CustomAd) Class.forName(className).getConstructor(Context.class,
                    com.tornerel.ads.core.api.model.ILineItem.class).newInstance(owner.getContext(), lineItem);
            adapter.bind(this);
            lifecycleListener = adapter.lifecycleListener();
            ActivityLifecycleManager.getInstance().addListener(lifecycleListener);
        }

        void load() {
            state = State.LOADING;
            LogUtil.d(TAG, "load " + lineItem);
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdRequest(info);
                }
            });
            try {
                build();
                adapter.load();
            } catch (Throwable e) {
                // Reflection wraps a constructor's exception in an InvocationTargetException, so
                // its cause is the one worth logging.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                LogUtil.e(TAG, "load " + lineItem.getName() + ": " + cause);
                // A build or load error counts as a load failure, and the next line item is tried
                // at once.
                onFailedToLoad(AdError.INTERNAL_ERROR().appendError(String.valueOf(cause)));
            }
        }

        void release() {
            if (adapter != null) {
                ActivityLifecycleManager.getInstance().removeListener(lifecycleListener);
                try {
                    adapter.release();
                } catch (Throwable e) {
                    LogUtil.e(TAG, "destroy " + lineItem.getName() + ": " + e);
                }
            }
        }

        @Override
        public void onBidSuccess(HeaderBiddingResponse response) {
            // Answers that come after the timeout, after a failure or after cancel are ignored.
            if (state == State.BIDDING && !cancelled) {
                LogUtil.d(TAG, "bid " + lineItem.getName() + ": " + response.getECPM());
                // The bid's price replaces the config's eCPM, so endBidding places this line item
                // by its bid.
                lineItem.setEcpm((float) response.getECPM());
                state = State.BID;
                onBidAnswered();
            }
        }

        @Override
        public void onBidFailed(AdError adError) {
            if (state == State.BIDDING && !cancelled) {
                LogUtil.d(TAG, "no bid " + lineItem.getName() + ": " + adError);
                state = State.NO_BID;
                onBidAnswered();
            }
        }

        @Override
        public void onLoaded() {
            // Only the first load of the current slot counts; a late call from a released or
            // earlier slot is dropped.
            if (state != State.LOADING || this != current || cancelled) {
                return;
            }
            state = State.LOADED;
            loaded = this;
            LogUtil.d(TAG, "onAdLoaded " + lineItem);
            if (lineItem.isHeaderBidding()) {
                adapter.notifyWin(new BidWinNotice(BidWinNotice.WinType.BID));
            }
            for (Slot other : waterfall) {
                if (other.lineItem.isHeaderBidding()) {
                    // A bidder left in the waterfall had a bid, so it was built during bidding and
                    // its adapter is set.
                    other.adapter.notifyLoss(new BidLossNotice());
                }
                other.release();
            }
            waterfall.clear();
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdLoaded(info);
                    l.onAdUnitLoaded(adUnitInfo);
                }
            });
            // The hook runs before the listener, so a banner's view is already added when the app
            // hears of the load.
            if (owner.getOnLoadedHook() != null) {
                owner.getOnLoadedHook().onLoaded(adapter);
            }
            Object listener = owner.getListener();
            if (listener instanceof AdListener) {
                ((AdListener) listener).onAdLoaded(lineItem);
            } else if (listener instanceof FeedAdListener) {
                ((FeedAdListener) listener).onAdLoaded(lineItem);
            }
        }

        @Override
        public void onFailedToLoad(final AdError adError) {
            // While bidding, a load failure means no bid.
            if (state == State.BIDDING) {
                onBidFailed(adError);
                return;
            }
            if (state != State.LOADING || this != current || cancelled) {
                return;
            }
            state = State.FAILED;
            lastError = adError;
            LogUtil.d(TAG, "onAdFailedToLoad " + lineItem + ": " + adError);
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdFailedToLoad(info);
                }
            });
            // The failed adapter is released before the next line item's adapter is built.
            release();
            next();
        }

        /** Events of the loaded ad; they still arrive after a newer load has replaced this one. */
        private boolean isLoadedAd() {
            // Only LOADED slots pass, and cancel leaves that state as it is.
            return state == State.LOADED;
        }

        @Override
        public void onShown(final Feed feed) {
            if (!isLoadedAd()) {
                return;
            }
            // Keeps cancel from releasing the ad while it is on screen.
            showing = true;
            if (lineItem.isHeaderBidding()) {
                adapter.notifyWin(new BidWinNotice(BidWinNotice.WinType.SHOW));
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdShown(info);
                    l.onAdUnitShown(adUnitInfo);
                }
            });
            if (lineItem.getAdType() == AdType.REWARDED_VIDEO) {
                addRewardTips();
            }
            Object listener = owner.getListener();
            if (listener instanceof AdListener) {
                ((AdListener) listener).onAdShown(lineItem);
            } else if (listener instanceof FeedAdListener) {
                ((FeedAdListener) listener).onAdShown(lineItem, feed);
            }
        }

        private void addRewardTips() {
            Config config = SdkCore.getInstance().getConfig();
            TipsConfig tipsConfig = config != null ? config.getGlobal().getTipsConfig() : null;
            RewardTipsHelper tipsHelper = RewardTipsHelper.getInstance();
            if (tipsHelper.shouldAddTips(lineItem.getNetwork(), tipsConfig, MediationRequest.this)) {
                tipsHelper.addRewardTips(lineItem.getNetwork(), tipsConfig, MediationRequest.this);
            }
        }

        @Override
        public void onClicked(final Feed feed) {
            if (!isLoadedAd()) {
                return;
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdClicked(info);
                    l.onAdUnitClicked(adUnitInfo);
                }
            });
            Object listener = owner.getListener();
            if (listener instanceof AdListener) {
                ((AdListener) listener).onAdClicked(lineItem);
            } else if (listener instanceof FeedAdListener) {
                ((FeedAdListener) listener).onAdClicked(lineItem, feed);
            }
        }

        @Override
        public void onClosed(final Feed feed) {
            if (!isLoadedAd()) {
                return;
            }
            showing = false;
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onAdClosed(info);
                    l.onAdUnitClosed(adUnitInfo);
                }
            });
            Object listener = owner.getListener();
            if (listener instanceof AdListener) {
                ((AdListener) listener).onAdClosed(lineItem);
            } else if (listener instanceof FeedAdListener) {
                ((FeedAdListener) listener).onAdClosed(lineItem, feed);
            }
            // This ad outlived a cancel while on screen; now that it has closed, it can be
            // released.
            if (cancelled) {
                release();
            }
        }

        @Override
        public void onVideoStarted() {
            if (!isLoadedAd()) {
                return;
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onVideoStarted(info);
                    l.onAdUnitVideoStarted(adUnitInfo);
                }
            });
            // Video and reward events reach only a RewardedVideoAdListener; trackers hear them
            // whatever the listener is.
            if (owner.getListener() instanceof RewardedVideoAdListener) {
                ((RewardedVideoAdListener) owner.getListener()).onVideoStarted(lineItem);
            }
        }

        @Override
        public void onVideoCompleted() {
            if (!isLoadedAd()) {
                return;
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onVideoCompleted(info);
                    l.onAdUnitVideoCompleted(adUnitInfo);
                }
            });
            if (owner.getListener() instanceof RewardedVideoAdListener) {
                ((RewardedVideoAdListener) owner.getListener()).onVideoCompleted(lineItem);
            }
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
            if (!isLoadedAd()) {
                return;
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onRewarded(info);
                    l.onAdUnitRewarded(adUnitInfo);
                }
            });
            if (owner.getListener() instanceof RewardedVideoAdListener) {
                ((RewardedVideoAdListener) owner.getListener()).onRewarded(lineItem, rewardItem);
            }
        }

        @Override
        public void onRewardFailed() {
            if (!isLoadedAd()) {
                return;
            }
            track(new Event() {
                @Override
                public void on(TrackerListener l) {
                    l.onRewardFailed(info);
                    l.onAdUnitRewardFailed(adUnitInfo);
                }
            });
            if (owner.getListener() instanceof RewardedVideoAdListener) {
                ((RewardedVideoAdListener) owner.getListener()).onRewardFailed(lineItem);
            }
        }
    }
}
