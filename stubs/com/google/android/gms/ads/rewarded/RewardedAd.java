// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Loads fill unless MobileAds.noFill; a shown ad fails if MobileAds.showFails, else is watched to
 * the end unless closedEarly.
 */
public class RewardedAd {
    /** Steering for tests and the example: true makes the user close the ad before the reward. */
    public static boolean closedEarly = false;
    private FullScreenContentCallback mCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill)
                callback.onAdFailedToLoad(new LoadAdError());
            else
                callback.onAdLoaded(new RewardedAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (MobileAds.showFails) {
            main.post(() -> mCallback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        main.post(() -> {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
        });
        main.post(() -> {
            if (!closedEarly)
                rewardListener.onUserEarnedReward(new RewardItem());
            mCallback.onAdDismissedFullScreenContent();
        });
    }
}
