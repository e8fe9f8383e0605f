// Stand-in for play-services-wallet's WalletConstants (not served): the price status
// BrainTreeRepository sets on a Google Pay request.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
