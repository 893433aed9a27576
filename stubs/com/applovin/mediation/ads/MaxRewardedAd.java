// Stand-in for AppLovin MAX: not the real library.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One instance per unit id. The user watches to the end, and is rewarded, unless closedEarly. */
public class MaxRewardedAd extends MaxFullscreenAd {
    /** Steering for tests and the example: true makes the user close the ad before the reward. */
    public static boolean closedEarly = false;
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    void beforeHidden() {
        if (!closedEarly)
            ((MaxRewardedAdListener) mListener).onUserRewarded(mAd, new MaxReward());
    }
}
