package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * Which parts of a native ad's layout take clicks.
 */
public class InteractiveArea {
    /**
     * One flag answers every has-method, so the area is all or nothing. All() is the only way to
     * make one.
     */
    private final boolean all;

    private InteractiveArea(boolean all) {
        this.all = all;
    }

    /** Every part of the layout takes clicks. */
    public static InteractiveArea All() {
        return new InteractiveArea(true);
    }

    public boolean hasTitle() {
        return all;
    }

    public boolean hasBody() {
        return all;
    }

    public boolean hasAdvertiser() {
        return all;
    }

    public boolean hasCallToAction() {
        return all;
    }

    public boolean hasIconLayout() {
        return all;
    }

    public boolean hasStore() {
        return all;
    }

    public boolean hasPrice() {
        return all;
    }

    public boolean hasRatingTextView() {
        return all;
    }

    public boolean hasRatingBar() {
        return all;
    }
}
