/*
 * Loads one AppLovin MAX native ad after the MAX SDK reports initialization, exposes it as a
 * single Feed, and renders it into the host's NativeAdLayout. loadAd first rejects a missing
 * AppLovin key or a non-Activity context, then registers an init listener that calls loadNativeAd
 * unless destroy has already run. The loader's listener stores maxAd and feed, and getFeedList,
 * the click callback and the impression tracker all share them. Rendering goes through
 * nativeAdLoader, so getView works only after loadNativeAd has run. destroy sets the destroyed
 * flag and releases the loaded ad through the loader.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.AppLovinMaxHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLovinMaxFeedList extends CustomFeedList {
    private Context context;
    private ILineItem lineItem;
    /**
     * Created in loadNativeAd and reused by renderNativeAdView and destroy; it stays null until
     * the SDK init callback runs.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad from the last successful load; it stays null until then, and destroy checks it.
     */
    private MaxAd maxAd;
    /**
     * Wraps maxAd; this same instance goes to the loaded, clicked and shown callbacks so listeners
     * can match them.
     */
    private Feed<MaxAd> feed;
    /**
     * Set by destroy so that a later SDK init callback does not start a load.
     */
    private boolean destroyed;

    public AppLovinMaxFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        // The SDK is initialized here only for an Activity; with any other context, loadAd reports
        // a failure instead.
        if (context instanceof Activity)
            AppLovinMaxHelper.init((Activity) context);
    }

    @Override protected void loadAd() {
        // A missing AppLovin key fails at once, without waiting for SDK initialization.
        if (!AppLovinMaxHelper.hasAppLovinKeyMetaData(context)) {
            getFeedAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAppLovinKeyNotSetError());
            return;
        }
        // MaxNativeAdLoader is built with an Activity below, so any other context is rejected here
        // with INVALID_REQUEST.
        if (!(context instanceof Activity)){
            getFeedAdListener().onAdFailedToLoad(
                    AdError.INVALID_REQUEST().appendError("Context must be Activity"));
            return;
        }

        // Loading waits for SDK initialization; the destroyed check stops a loader from being
        // created for a list that has already been torn down.
        AppLovinMaxHelper.registerInitListener(new AppLovinMaxHelper.SdkInitializationListener() {
            @Override public void onSdkInitialized() {
                LogUtil.d(TAG, "onSdkInitialized");
                if (!destroyed) loadNativeAd();
            }
        });
    }

    private void loadNativeAd() {
        // The ad unit id is read from the line item's server extras.
        String adUnitId = AppLovinMaxHelper.getAdUnitId(lineItem.getServerExtras());
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, (Activity) context);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                // A null ad counts as a failure and is reported as INTERNAL_ERROR, so feed and
                // maxAd keep their earlier values.
                if (maxAd != null) {
                    LogUtil.d(TAG, "onNativeAdLoaded: " + maxAd.getClass().getName());
                    AppLovinMaxFeedList.this.maxAd = maxAd;
                    feed = new Feed<>(AppLovinMaxFeedList.this, maxAd);
                    // The secondary line item is derived from the loaded ad before listeners hear
                    // that it loaded.
                    setSecondaryLineItem(AppLovinMaxHelper.generateSecondaryLineItem(TAG, maxAd));
                    getFeedAdListener().onAdLoaded();
                } else {
                    LogUtil.e(TAG, "onNativeAdLoaded but nativeAdView is null");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeAdLoaded but nativeAdView is null"));
                }
            }

            @Override public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                LogUtil.e(TAG, "onNativeAdLoadFailed: " + AppLovinMaxHelper.getMaxErrorDesc(maxError));
                getFeedAdListener().onAdFailedToLoad(AppLovinMaxHelper.getAdError(maxError));
            }

            @Override public void onNativeAdClicked(MaxAd maxAd) {
                // The stored feed is reported, not the maxAd argument; because only one ad is
                // kept, the two refer to the same ad.
                AppLovinMaxFeedList.this.getFeedAdListener().onAdClicked(feed);
            }
        });
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Revenue is only logged; nothing goes to the feed listener.
                AppLovinMaxHelper.logMaxAd(TAG, "onAdRevenuePaid", maxAd);
            }
        });
        nativeAdLoader.loadAd();
    }

    /**
     * Always returns a one-element list; if no ad has loaded yet, that element is null.
     */
    @Override public List<Feed<MaxAd>> getFeedList() {
        List<Feed<MaxAd>> feeds = new ArrayList<>();
        feeds.add(feed);
        return feeds;
    }

    @Override
    protected View getView(Object data, FeedType feedType, NativeAdLayout adLayout) {
        // data must be the MaxAd held by a Feed from getFeedList, or the cast throws.
        return renderNativeAdView((MaxAd) data, feedType, adLayout);
    }

    protected View renderNativeAdView(MaxAd ad, FeedType feedType, NativeAdLayout adLayout) {
        // A new view bound to adLayout's ids is built on each call, then render fills it with the
        // ad's assets.
        MaxNativeAdView maxNativeAdView = createNativeAdView(adLayout);
        nativeAdLoader.render(maxNativeAdView, ad);
        // The call-to-action text that MAX put on the button is copied back into adLayout.
        adLayout.setCallToAction(maxNativeAdView.getCallToActionButton().getText().toString());
        // Impression is tracked on the returned view and reported with the shared feed.
        InteractionTracker impressionTracker = new InteractionTracker();
        impressionTracker.trackImpression(maxNativeAdView, new SimpleImpressionListener() {
            @Override public void onImpression() {
                LogUtil.d(TAG, "onImpression");
                getFeedAdListener().onAdShown(feed);
            }
        });
        return maxNativeAdView;
    }

    private MaxNativeAdView createNativeAdView(NativeAdLayout adLayout) {
        // Views created here use the layout's own context, not the stored context field.
        Context context = adLayout.getRootLayout().getContext();
        // The binder needs an ImageView id for the icon, so whenever an icon slot exists a new
        // ImageView with a generated id becomes the layout's icon view.
        if (adLayout.getIconLayout() != null) {
            ImageView iconImageView = new ImageView(context);
            iconImageView.setId(ViewUtil.generateViewIdCompat());
            adLayout.setIconView(iconImageView);
        }
        TextView callToAction = adLayout.getCallToAction();
        // MAX binds the call to action by a Button id, so a plain TextView is swapped for a Button
        // that keeps its id, background, text size and colour, and is put in the same parent with
        // the same layout params.
        if (callToAction != null && !(callToAction instanceof Button)) {
            Button btn = new Button(context);
            btn.setId(callToAction.getId());
            btn.setBackground(callToAction.getBackground());
            // getTextSize() is in pixels, so COMPLEX_UNIT_PX keeps the size as it was instead of
            // scaling it again.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, callToAction.getTextSize());
            btn.setTextColor(callToAction.getCurrentTextColor());
            final ViewGroup callToActionParent = (ViewGroup) callToAction.getParent();
            ViewGroup.LayoutParams lp = callToAction.getLayoutParams();
            callToActionParent.removeView(callToAction);
            callToActionParent.addView(btn, lp);
        }
        // Make all asset views visible before binding them
        adLayout.getTitle().setVisibility(View.VISIBLE);
        adLayout.getBody().setVisibility(View.VISIBLE);
        adLayout.getAdvertiser().setVisibility(View.VISIBLE);
        // Unlike the icon branch above, these calls require every asset slot in adLayout to be
        // non-null.
        adLayout.getIconLayout().setVisibility(View.VISIBLE);
        adLayout.getMediaViewLayout().setVisibility(View.VISIBLE);
        adLayout.getAdChoicesLayout().setVisibility(View.VISIBLE);
        adLayout.getCallToAction().setVisibility(View.VISIBLE);

        // Each asset role is mapped to a view id inside the root layout; the call-to-action id
        // still matches because the replacement Button kept the TextView's id.
        MaxNativeAdViewBinder viewBinder = new MaxNativeAdViewBinder.Builder(adLayout.getRootLayout())
                .setTitleTextViewId(adLayout.getTitleId())
                .setBodyTextViewId(adLayout.getBodyId())
                .setAdvertiserTextViewId(adLayout.getAdvertiserId())
                .setIconImageViewId(adLayout.getIconView().getId())
                .setMediaContentViewGroupId(adLayout.getMediaViewLayoutId())
                .setOptionsContentViewGroupId(adLayout.getAdChoicesLayoutId())
                .setCallToActionButtonId(adLayout.getCallToActionId())
                .build();
        // The view only carries the bindings; nativeAdLoader.render fills in the content
        // afterwards.
        return new MaxNativeAdView(viewBinder, context);
    }

    @Override public String getNetworkSdkVersion() {
        return AppLovinMaxHelper.getSdkVersion();
    }

    @Override public String getMediationVersion() {
        return AppLovinMaxHelper.getMediationVersion();
    }

    @Override protected void destroy() {
        // The flag is set first, so an init callback that arrives later sees it and skips loading.
        destroyed = true;
        // maxAd is assigned only inside the loader's listener, so nativeAdLoader is non-null
        // whenever this branch runs.
        if (maxAd != null) {
            nativeAdLoader.destroy(maxAd);
        }
    }
}
