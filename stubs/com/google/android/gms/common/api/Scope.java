// Stand-in for Google Sign-In: not the real library.
package com.google.android.gms.common.api;

public class Scope {
    final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }
}
