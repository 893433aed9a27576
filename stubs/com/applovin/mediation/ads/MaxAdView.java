// Stand-in for AppLovin MAX: not the real library.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** A banner view, 320 x 50 dp. Its auto refresh is on from the start; switching it logs a line. */
public class MaxAdView extends View {
    private final MaxAd mAd;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAd = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    /**
     * The listener is dropped, so banners never report revenue, unlike AppLovin MAX, which calls
     * it for each paid impression.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill)
                mListener.onAdLoadFailed(mAd.getAdUnitId(), new MaxError());
            else
                mListener.onAdLoaded(mAd);
        });
    }

    public void startAutoRefresh() {
        Log.i("AppLovin", "banner auto refresh on");
    }

    public void stopAutoRefresh() {
        Log.i("AppLovin", "banner auto refresh off");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(320 * density), Math.round(50 * density));
    }
}
