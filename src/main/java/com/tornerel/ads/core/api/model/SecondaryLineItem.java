/*
 * Describes one line item as a network, an ad unit id and an eCPM, built through a fluent Builder.
 * Unset fields read back as null, or as 0.0 for the eCPM.
 */
package com.tornerel.ads.core.api.model;

public class SecondaryLineItem {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Network mNetwork;
        private String mAdUnitId;
        private double meCPM;

        private Builder() {
        }

        public Builder setNetwork(Network network){
            this.mNetwork = network;
            return this;
        }

        public Builder setAdUnitId(String adUnitId){
            this.mAdUnitId = adUnitId;
            return this;
        }

        public Builder seteCPM(double eCPM) {
            this.meCPM = eCPM;
            return this;
        }

        public SecondaryLineItem build(){
            return new SecondaryLineItem(this);
        }


    }


    /**
     * The item reads its values through the builder it was made from. Setters called on that
     * builder after build() therefore change what the getters return, and every item built from
     * one builder shares the same values.
     */
    private Builder mBuilder;

    private SecondaryLineItem(Builder builder) {
        this.mBuilder = builder;
    }

    public Network getNetwork(){
        return this.mBuilder.mNetwork;
    }

    public String getAdUnitId(){
        return this.mBuilder.mAdUnitId;
    }

    public double geteCPM(){
        return this.mBuilder.meCPM;
    }

    @Override
    public String toString() {
        return "SecondaryLineItem{" +
                "mNetwork=" + getNetwork() +
                ", mAdUnitId=" + getAdUnitId() +
                ", meCPM=" + geteCPM() +
                '}';
    }
}
