// Stand-in for Google Sign-In: not the real library.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

/**
 * Nobody is signed in at first. The sign-in screen's result signs in when it carries an account
 * name (extra ACCOUNT_NAME); from then on silent sign-in succeeds.
 */
public class GoogleSignIn {
    public static final String ACCOUNT_NAME = "authAccount";
    static GoogleSignInAccount sAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    /** An account signed in here holds every scope that the games sign-in asks for. */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(ACCOUNT_NAME);
        if (name == null)
            return new Task<>(null, new ApiException("sign-in cancelled"));
        sAccount = new GoogleSignInAccount(name);
        return new Task<>(sAccount, null);
    }
}
