// Stand-in for Play Billing: not the real library.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> mProducts;

    private BillingFlowParams(List<ProductDetailsParams> products) {
        mProducts = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> mProducts;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            mProducts = products;
            return this;
        }

        /**
         * No check here; Play Billing's build() throws when no product details are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mProducts);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails mDetails;

        private ProductDetailsParams(ProductDetails details) {
            mDetails = details;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails mDetails;

            public Builder setProductDetails(ProductDetails details) {
                mDetails = details;
                return this;
            }

            /**
             * Accepts a missing ProductDetails; Play Billing's build() throws instead.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(mDetails);
            }
        }
    }
}
