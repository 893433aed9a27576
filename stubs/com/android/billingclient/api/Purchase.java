// Stand-in for Play Billing: not the real library.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase of one product, owned until its token is consumed. */
public class Purchase {
    private final String mProductId;
    private final String mToken;

    public Purchase(String productId, String purchaseToken) {
        mProductId = productId;
        mToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public String getPurchaseToken() {
        return mToken;
    }

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
