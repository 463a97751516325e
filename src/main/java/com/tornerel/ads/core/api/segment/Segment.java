package com.tornerel.ads.core.api.segment;

/**
 * Who the app's user is, for the SDK's requests: the app's distribution channel.
 */
public class Segment {
    private final String channel;

    private Segment(Builder builder) {
        this.channel = builder.channel;
    }

    /**
     * This static factory shares its name with the nested type, so callers write
     * Segment.Builder().setChannel(...).build().
     */
    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Null when setChannel was never called.
     */
    public String getChannel() {
        return channel;
    }

    public static class Builder {
        private String channel;

        private Builder() {
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Segment build() {
            return new Segment(this);
        }
    }
}
