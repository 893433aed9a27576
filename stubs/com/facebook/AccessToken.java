// Stand-in for Facebook Login: not the real library.
package com.facebook;

/** A login's token; it lasts 60 days. */
public class AccessToken {
    private static AccessToken sCurrent;
    private final String mToken;
    private final long mExpires;

    public AccessToken(String token) {
        mToken = token;
        mExpires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpires;
    }
}
