// Stand-in for Firebase Remote Config: not the real library.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Fetches the values that its server side holds, unless offline. */
public class FirebaseRemoteConfig {
    /** Steering for tests and the example: the values on the server side, and whether it answers. */
    public static final Map<String, String> serverValues = new HashMap<>();
    public static boolean offline = false;
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, String> mActive = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseRemoteConfig();
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    public Task<Boolean> fetchAndActivate() {
        if (offline)
            return new Task<>(null, new IOException("the server cannot be reached"));
        boolean changed = !mActive.equals(serverValues);
        mActive.clear();
        mActive.putAll(serverValues);
        return new Task<>(changed, null);
    }

    public String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }
}
