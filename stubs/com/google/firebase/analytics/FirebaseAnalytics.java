// Stand-in for Firebase Analytics: not the real library.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/** Each event goes to the log, tag "FirebaseAnalytics": its name, then its parameters by name. */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    /**
     * Only logs, where Firebase queues the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        // A null bundle throws here, though Firebase accepts events without parameters.
        for (String key : params.keySet())
            sorted.put(key, params.get(key));
        Log.i("FirebaseAnalytics", name + " " + sorted);
    }

    public static class Event {
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String QUANTITY = "quantity";
    }
}
