// Stand-in for AppLovin MAX: not the real library.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** What the interstitial and the rewarded ad share: load, then show, pay and close. */
abstract class MaxFullscreenAd {
    final Handler mMain = new Handler(Looper.getMainLooper());
    final MaxAd mAd;
    MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mReady = false;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        mAd = new MaxAd(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        mMain.post(() -> {
            mReady = !AppLovinSdk.noFill;
            if (mReady)
                mListener.onAdLoaded(mAd);
            else
                mListener.onAdLoadFailed(mAd.getAdUnitId(), new MaxError());
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        mReady = false;
        mMain.post(() -> {
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(mAd);
        });
        mMain.post(() -> {
            beforeHidden();
            mListener.onAdHidden(mAd);
        });
    }

    /** What happens between the ad's end and its close. */
    void beforeHidden() {
    }
}
