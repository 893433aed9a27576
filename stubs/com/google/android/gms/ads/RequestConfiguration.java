// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    final String mMaxAdContentRating;

    RequestConfiguration(String maxAdContentRating) {
        mMaxAdContentRating = maxAdContentRating;
    }

    /**
     * Copies only the rating; Google's builder also copies test device IDs.
     */
    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(mMaxAdContentRating);
    }

    public static class Builder {
        private String mMaxAdContentRating;

        public Builder setMaxAdContentRating(String rating) {
            mMaxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mMaxAdContentRating);
        }
    }
}
