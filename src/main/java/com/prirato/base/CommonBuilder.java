package com.prirato.base;

/** The app's identity for the SDK: app id, device id and channel, sent with every request. */
public class CommonBuilder {
    private final String appId;
    private final String deviceId;
    private final String channel;

    /**
     * Copies the builder's fields, so later setter calls on the builder do not change a built
     * instance.
     */
    private CommonBuilder(Builder builder) {
        this.appId = builder.appId;
        this.deviceId = builder.deviceId;
        this.channel = builder.channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Each setter returns the builder for chaining; setting a field twice keeps the last value,
     * and build checks nothing, so unset fields are null.
     */
    public static class Builder {
        private String appId;
        private String deviceId;
        private String channel;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public CommonBuilder build() {
            return new CommonBuilder(this);
        }
    }
}
