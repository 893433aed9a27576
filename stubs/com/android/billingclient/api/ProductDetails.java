// Stand-in for Play Billing: not the real library.
package com.android.billingclient.api;

public class ProductDetails {
    private final String mProductId;
    private final OneTimePurchaseOfferDetails mOffer;

    ProductDetails(String productId, String formattedPrice) {
        mProductId = productId;
        mOffer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String getProductId() {
        return mProductId;
    }

    /**
     * Never null here; Play Billing returns null for a product without a one-time offer, such as a
     * subscription.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOffer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
