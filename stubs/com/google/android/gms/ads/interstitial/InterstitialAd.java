// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/** Loads fill unless MobileAds.noFill; a shown ad is watched, then closed, unless MobileAds.showFails. */
public class InterstitialAd {
    private FullScreenContentCallback mCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill)
                callback.onAdFailedToLoad(new LoadAdError());
            else
                callback.onAdLoaded(new InterstitialAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows nothing and dismisses at once; unlike Google's, a show with no callback set crashes
     * when the posted answer runs.
     */
    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        if (MobileAds.showFails) {
            main.post(() -> mCallback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        main.post(() -> {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
        });
        main.post(mCallback::onAdDismissedFullScreenContent);
    }
}
