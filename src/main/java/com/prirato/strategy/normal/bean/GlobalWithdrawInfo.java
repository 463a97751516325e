package com.prirato.strategy.normal.bean;

/** Where a cash withdrawal is paid: the payee's account in a wallet channel. */
public class GlobalWithdrawInfo {
    private final String payeeAccount;
    private final String walletChannel;

    /**
     * Copies the builder's values; later builder calls do not change a built object.
     */
    private GlobalWithdrawInfo(Builder builder) {
        this.payeeAccount = builder.payeeAccount;
        this.walletChannel = builder.walletChannel;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getWalletChannel() {
        return walletChannel;
    }

    /**
     * Chained setters; the last value set wins, and build checks nothing, so unset values are
     * null.
     */
    public static class Builder {
        private String payeeAccount;
        private String walletChannel;

        public Builder setPayeeAccount(String payeeAccount) {
            this.payeeAccount = payeeAccount;
            return this;
        }

        public Builder setWalletChannel(String walletChannel) {
            this.walletChannel = walletChannel;
            return this;
        }

        public GlobalWithdrawInfo build() {
            return new GlobalWithdrawInfo(this);
        }
    }
}
