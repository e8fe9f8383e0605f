// Stand-in for play-services-wallet's TransactionInfo (not served): the price, its status and
// currency of a Google Pay request, with only the builder BrainTreeRepository uses.
package com.google.android.gms.wallet;

/**
 * Holds what the builder sets, and build() checks nothing, unlike play-services-wallet, whose
 * build() throws when the currency code or a required total price is missing.
 */
public final class TransactionInfo {
    private String totalPrice;
    private int totalPriceStatus;
    private String currencyCode;

    private TransactionInfo() {
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TransactionInfo info = new TransactionInfo();

        public Builder setTotalPrice(String totalPrice) {
            info.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            info.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            info.currencyCode = currencyCode;
            return this;
        }

        public TransactionInfo build() {
            return info;
        }
    }
}
