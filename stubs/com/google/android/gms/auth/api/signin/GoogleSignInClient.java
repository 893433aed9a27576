// Stand-in for Google Sign-In: not the real library.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    /**
     * Fails without a status code, unlike Google's SIGN_IN_REQUIRED ApiException.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.sAccount == null)
            return new Task<>(null, new ApiException("sign-in required"));
        return new Task<>(GoogleSignIn.sAccount, null);
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
