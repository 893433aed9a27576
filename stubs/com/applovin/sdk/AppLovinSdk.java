// Stand-in for AppLovin MAX: not the real library.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    /** Steering for tests and the example: true makes every ad load fail. */
    public static boolean noFill = false;
    private static AppLovinSdk sInstance;

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AppLovinSdk();
        return sInstance;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
