// Stand-in for Facebook Login: not the real library.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile sCurrent;
    static final List<ProfileTracker> sTrackers = new ArrayList<>();
    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    /** Tells every tracker of the change. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        // Kept in memory only, unlike Facebook Login, which caches it across launches.
        sCurrent = profile;
        for (ProfileTracker tracker : new ArrayList<>(sTrackers))
            tracker.onCurrentProfileChanged(old, profile);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
