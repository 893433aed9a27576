// Stand-in for Facebook Audience Network: not the real library.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad whose load answers onAdLoaded, or onError when noFill is set. */
public class NativeAd implements Ad {
    /** Steering for tests and the example: true leaves every request unfilled. */
    public static boolean noFill = false;
    private boolean mInvalidated = false;

    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill)
                config.mListener.onError(this, new AdError());
            else
                config.mListener.onAdLoaded(this);
        });
    }

    public boolean isAdInvalidated() {
        return mInvalidated;
    }

    public void destroy() {
        mInvalidated = true;
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener mListener;

        NativeLoadAdConfig(NativeAdListener listener) {
            mListener = listener;
        }
    }

    public static class NativeLoadAdConfigBuilder {
        private NativeAdListener mListener;

        public NativeLoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            mListener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(mListener);
        }
    }
}
