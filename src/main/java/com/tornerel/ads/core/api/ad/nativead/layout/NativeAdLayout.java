package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A native ad template. The app picks one (getLargeLayout1) with no Context; Feed.getView builds its
 * views with the adapter's Context, then the adapter fills them and wraps the root in the network's
 * own ad view. Each build makes fresh views, so one template can draw several ads.
 */
public class NativeAdLayout {
    private static final String TAG = "NativeAdLayout";

    /**
     * Defaults to every part taking clicks. getInteractiveViewList reads it on each call.
     */
    private InteractiveArea interactiveArea = InteractiveArea.All();

    /**
     * Every view field is null until inflate. Each inflate replaces them all, so references kept
     * from an earlier build still point at the old views.
     */
    private LinearLayout rootLayout;
    private TextView title;
    private TextView subTitle;
    private TextView body;
    private TextView advertiser;
    private TextView callToAction;
    private TextView price;
    private TextView store;
    private RatingBar ratingView;
    private FrameLayout iconLayout;
    private FrameLayout mediaViewLayout;
    private FrameLayout adChoicesLayout;
    private View iconView;

    /**
     * Private, so getLargeLayout1 is the only way to get a template.
     */
    private NativeAdLayout() {
    }

    /**
     * Large layout 1: icon, title, sub title and AdChoices on top, the media below, then the body and a
     * row with rating, price, store and the call to action.
     */
    public static NativeAdLayout getLargeLayout1() {
        // A new template on each call. No views exist until inflate.
        return new NativeAdLayout();
    }

    public NativeAdLayout setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
        return this;
    }

    public InteractiveArea getInteractiveArea() {
        return interactiveArea;
    }

    /** Builds fresh views for the next ad. */
    public void inflate(Context context) {
        // Padding unit for the whole template. The call to action uses half of it vertically.
        int dp8 = ScreenUtil.dp2px(context, 8);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(dp8, dp8, dp8, dp8);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        iconLayout = newSlot(context);
        // The icon slot is a fixed 40 dp square.
        int iconSize = ScreenUtil.dp2px(context, 40);
        top.addView(iconLayout, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(dp8, 0, dp8, 0);
        title = newText(context, titles);
        subTitle = newText(context, titles);
        advertiser = newText(context, titles);
        // Width 0 with weight 1: the titles take whatever width the icon and the AdChoices slot
        // leave.
        top.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        adChoicesLayout = newSlot(context);
        top.addView(adChoicesLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(top);

        mediaViewLayout = newSlot(context);
        // The media slot is full width and a fixed 150 dp high, whatever the ad's aspect.
        rootLayout.addView(mediaViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 150)));
        body = newText(context, rootLayout);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        // Built by hand to get the small style. It stays GONE until setRating.
        ratingView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingView.setId(ViewUtil.generateViewIdCompat());
        ratingView.setNumStars(5);
        ratingView.setVisibility(View.GONE);
        bottom.addView(ratingView);
        price = newText(context, bottom);
        store = newText(context, bottom);
        callToAction = new TextView(context);
        callToAction.setId(ViewUtil.generateViewIdCompat());
        callToAction.setGravity(Gravity.CENTER);
        callToAction.setPadding(dp8, dp8 / 2, dp8, dp8 / 2);
        // Weight 1: the call to action takes the bottom row's width left after rating, price and
        // store.
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bottom.addView(callToAction, ctaParams);
        rootLayout.addView(bottom);
        // A new build has no icon. getIconView stays null until setIcon or setIconView.
        iconView = null;
    }

    /**
     * Every view gets a generated id, because the get...Id methods hand these ids to the adapter.
     */
    private static FrameLayout newSlot(Context context) {
        FrameLayout slot = new FrameLayout(context);
        slot.setId(ViewUtil.generateViewIdCompat());
        return slot;
    }

    private static TextView newText(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setId(ViewUtil.generateViewIdCompat());
        // Texts start GONE and show only once setText gives them something non-empty.
        textView.setVisibility(View.GONE);
        parent.addView(textView);
        return textView;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        // Null or empty text hides the view, so a missing field leaves no gap.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void putInto(ViewGroup slot, View view) {
        // Clears the slot first, so a second call replaces the view instead of stacking on it.
        // Passing null only empties the slot.
        slot.removeAllViews();
        if (view != null) {
            // A view can have only one parent. It is detached from any earlier slot first,
            // otherwise addView throws.
            ViewUtil.removeFromParent(view);
            slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The view to wrap and add. Each inflate makes a new one.
     */
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getBody() {
        return body;
    }

    public TextView getAdvertiser() {
        return advertiser;
    }

    public TextView getCallToAction() {
        return callToAction;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getStore() {
        return store;
    }

    public View getRatingView() {
        return ratingView;
    }

    public ViewGroup getIconLayout() {
        return iconLayout;
    }

    public ViewGroup getMediaViewLayout() {
        return mediaViewLayout;
    }

    public ViewGroup getAdChoicesLayout() {
        return adChoicesLayout;
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * Call only after inflate. Before it the views are null and these id getters throw.
     */
    public int getTitleId() {
        return title.getId();
    }

    public int getBodyId() {
        return body.getId();
    }

    public int getAdvertiserId() {
        return advertiser.getId();
    }

    public int getCallToActionId() {
        return callToAction.getId();
    }

    public int getMediaViewLayoutId() {
        return mediaViewLayout.getId();
    }

    public int getAdChoicesLayoutId() {
        return adChoicesLayout.getId();
    }

    /**
     * Always true after inflate, and false before it.
     */
    public boolean hasIconLayout() {
        return iconLayout != null;
    }

    public boolean hasMediaViewLayout() {
        return mediaViewLayout != null;
    }

    public boolean hasAdChoicesLayout() {
        return adChoicesLayout != null;
    }

    /**
     * Media images are cropped to fill the fixed-height slot.
     */
    public ImageView.ScaleType getMediaImageScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    public void setTitle(String text) {
        setText(title, text);
    }

    public void setSubTitle(String text) {
        setText(subTitle, text);
    }

    public void setBody(String text) {
        setText(body, text);
    }

    public void setAdvertiser(String text) {
        setText(advertiser, text);
    }

    public void setCallToAction(String text) {
        setText(callToAction, text);
    }

    public void setPrice(String text) {
        setText(price, text);
    }

    public void setStore(String text) {
        setText(store, text);
    }

    public void setRating(double rating) {
        // Any value, even 0, makes the bar visible. It is drawn out of 5 stars.
        ratingView.setRating((float) rating);
        ratingView.setVisibility(View.VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        // Takes the icon slot's context, which is the adapter's context from inflate.
        ImageView imageView = new ImageView(iconLayout.getContext());
        imageView.setImageDrawable(drawable);
        setIconView(imageView);
    }

    /** Shows the icon at url once it is downloaded. */
    public void setIcon(final String url) {
        // The empty ImageView goes into the slot now. The bitmap arrives later.
        final ImageView imageView = new ImageView(iconLayout.getContext());
        setIconView(imageView);
        // Downloads off the main thread, because network I/O on it throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread, so the bitmap is posted there.
                    // A stream that does not decode gives null, and the view stays empty.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged, and the icon stays blank.
                    LogUtil.e(TAG, "icon " + url + ": " + e);
                }
            }
        }).start();
    }

    public void setIconView(View view) {
        // Remembered so that getIconView returns whatever is in the icon slot.
        iconView = view;
        putInto(iconLayout, view);
    }

    public void setMediaView(View view) {
        putInto(mediaViewLayout, view);
    }

    public void setAdChoicesView(View view) {
        putInto(adChoicesLayout, view);
    }

    /** The views of the interactive area, for the network to register for clicks. */
    public List<View> getInteractiveViewList() {
        // Views are added in the order of the has-checks.
        List<View> views = new ArrayList<>();
        if (interactiveArea.hasTitle()) {
            views.add(title);
        }
        if (interactiveArea.hasBody()) {
            views.add(body);
        }
        if (interactiveArea.hasAdvertiser()) {
            views.add(advertiser);
        }
        if (interactiveArea.hasCallToAction()) {
            views.add(callToAction);
        }
        if (interactiveArea.hasIconLayout()) {
            views.add(iconLayout);
        }
        if (interactiveArea.hasStore()) {
            views.add(store);
        }
        if (interactiveArea.hasPrice()) {
            views.add(price);
        }
        // Both rating flags map to the one RatingBar. It is added once even when both are set.
        if (interactiveArea.hasRatingTextView() || interactiveArea.hasRatingBar()) {
            views.add(ratingView);
        }
        // Added in every case, whatever the interactive area says.
        views.add(mediaViewLayout);
        return views;
    }
}
