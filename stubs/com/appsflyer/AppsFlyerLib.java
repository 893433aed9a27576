// Stand-in for the AppsFlyer SDK: not the real library.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static AppsFlyerLib sInstance;

    public static AppsFlyerLib getInstance() {
        if (sInstance == null)
            sInstance = new AppsFlyerLib();
        return sInstance;
    }

    /**
     * Only logs the event, unlike AppsFlyer, which uploads it.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + new TreeMap<>(eventValues));
    }
}
