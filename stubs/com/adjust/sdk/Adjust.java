// Stand-in for the Adjust SDK: not the real library.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", event.mToken + " " + event.mRevenue + " " + event.mCurrency);
    }
}
