package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * What is known of a shown ad's creative. Adapters fill it from the network's native data; the probe
 * fills it from the ad's views.
 */
public class AdContentInfo {

    /**
     * Defaults to UNKNOWN on a new object until an adapter or the probe sets a type.
     */
    public enum ContentType {
        UNKNOWN, LARGE_IMAGE, SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE, VIDEO
    }

    /**
     * A field of this type stays null until setIsApp is called, so readers must allow for three
     * states.
     */
    public enum IsApp {
        YES, NO
    }

    /**
     * UNKNOWN is the only constant, with id 0.
     */
    public enum InteractionType {
        UNKNOWN(0);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        /**
         * A numeric form of the constant. It is 0 for UNKNOWN.
         */
        public int getId() {
            return id;
        }
    }

    /**
     * Each String field is null until its setter is called.
     */
    private String title;
    private String subTitle;
    private String body;
    private String advertiser;
    private String callToAction;
    private String iconUrl;
    private String imageUrl;
    private String rating;
    private String price;
    private String store;
    private String pkgName;
    private String clickUrl;
    /**
     * Never null unless a caller passes null to setContentType.
     */
    private ContentType contentType = ContentType.UNKNOWN;
    private IsApp isApp;
    /**
     * videoDuration and adMode read 0 until set, which cannot be told apart from a real 0.
     */
    private int videoDuration;
    private int adMode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * There is no setter here, so this stays null unless a subclass sets it.
     */
    public String getSubTitle() {
        return subTitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public IsApp getIsApp() {
        return isApp;
    }

    public void setIsApp(IsApp isApp) {
        this.isApp = isApp;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a NativeData prints as NativeData{...}.
        return getClass().getSimpleName() + "{title=" + title + ", subTitle=" + subTitle + ", body=" + body
                + ", advertiser=" + advertiser + ", callToAction=" + callToAction + ", iconUrl=" + iconUrl
                + ", imageUrl=" + imageUrl + ", rating=" + rating + ", price=" + price + ", store=" + store
                + ", pkgName=" + pkgName + ", clickUrl=" + clickUrl + ", contentType=" + contentType
                + ", isApp=" + isApp + ", videoDuration=" + videoDuration + ", adMode=" + adMode + '}';
    }
}
