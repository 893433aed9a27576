// Stand-in for Google Mobile Ads: not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Steering for tests and the example: true leaves every ad request unfilled. */
    public static boolean noFill = false;
    /** Steering for tests and the example: true makes every shown ad fail to show. */
    public static boolean showFails = false;
    private static RequestConfiguration sConfiguration = new RequestConfiguration(null);

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sConfiguration = configuration;
        Log.i("MobileAds", "max_ad_content_rating " + configuration.mMaxAdContentRating);
    }

    /** Answers arrive later on the main looper, as the SDK delivers them. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
