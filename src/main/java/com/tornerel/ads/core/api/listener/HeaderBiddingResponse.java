package com.tornerel.ads.core.api.listener;

/**
 * A network's bid: its eCPM.
 */
public class HeaderBiddingResponse {
    private final double eCPM;

    private HeaderBiddingResponse(Builder builder) {
        this.eCPM = builder.eCPM;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public double getECPM() {
        return eCPM;
    }

    public static class Builder {
        /**
         * Defaults to 0 when setECPM is never called, so a built response always has a price.
         */
        private double eCPM;

        private Builder() {
        }

        public Builder setECPM(double eCPM) {
            this.eCPM = eCPM;
            return this;
        }

        public HeaderBiddingResponse build() {
            return new HeaderBiddingResponse(this);
        }
    }
}
