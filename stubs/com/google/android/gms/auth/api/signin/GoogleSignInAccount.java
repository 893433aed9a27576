// Stand-in for Google Sign-In: not the real library.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String mName;

    GoogleSignInAccount(String name) {
        mName = name;
    }
}
