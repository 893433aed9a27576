// Stand-in for Facebook Login: not the real library.
package com.facebook;

/** Hears every change of the current profile from its creation until stopTracking. */
public abstract class ProfileTracker {
    public ProfileTracker() {
        Profile.sTrackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        Profile.sTrackers.remove(this);
    }
}
