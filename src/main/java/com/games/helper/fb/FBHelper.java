/*
 * Bridges Facebook login to Unity. init registers a login callback on a CallbackManager, and login
 * opens the login UI on the UI thread. The host activity must pass its onActivityResult through to
 * this class so that the callback fires. Every outcome ends in javaOnLogin, which sends one
 * delimited string to the Unity object MyApp. If login succeeds before the SDK has loaded the
 * profile, a ProfileTracker holds back the report until the profile arrives. init must run before
 * login, because login reads the activity that init stores.
 */
package com.games.helper.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBHelper {
    /**
     * getUrlAvatar fills the %s with a user id; the fixed query asks for a 200 by 200 picture.
     */
    public static final String URL_GET_AVATAR = "https://graph.facebook.com/%s/picture?type=large&width=200&height=200";

    /**
     * Set by init and read by login; it stays null until init runs.
     */
    private Activity mContext = null;

    private CallbackManager mCallbackManager = null;
    /**
     * Kept in a field so that the tracker's own callback can stop it after the first profile
     * change.
     */
    private ProfileTracker mProfileTracker = null;


    // Singleton instance of this class.
    private static FBHelper mInstance = null;

    // Private constructor. Prevents instantiation from outside this class.
    private FBHelper() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FBHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FBHelper();
        }
        return mInstance;
    }

    public void init(Activity aContext, Bundle savedInstanceState) {
        mContext = aContext;

        // Each init call makes a new manager, and only the latest one receives results through
        // onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();
        // Tries the installed Facebook app first and falls back to another login UI if it is
        // missing.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                if (profile == null) {
                    // Profile not loaded yet: wait for it before reporting the login
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(
                                Profile oldProfile,
                                Profile currentProfile) {
                            // A null profile after a change means the profile was cleared, so a
                            // failure is reported.
                            if (currentProfile != null) {
                                javaOnLogin(1,
                                        currentProfile.getId(),
                                        AccessToken.getCurrentAccessToken().getToken(),
                                        currentProfile.getName(),
                                        "");
                            } else {
                                javaOnLogin(0, "", "", "", "");
                            }

                            // Stops after the first change so the login is reported only once.
                            mProfileTracker.stopTracking();
                        }
                    };
                }
                else{
                    javaOnLogin(1,
                            profile.getId(),
                            loginResult.getAccessToken().getToken(),
                            profile.getName(),
                            "");
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error both report isLogin 0 with empty fields, so Unity cannot tell
                // them apart.
                javaOnLogin(0, "", "", "", "");
            }

            @Override
            public void onError(FacebookException e) {
                javaOnLogin(0, "", "", "", "");
            }
        });
    }

    /**
     * Call this from the host activity's onActivityResult; before init the manager is null and the
     * result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mCallbackManager != null){
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static boolean isLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void login() {
        // Posts the work to the UI thread, where it uses the activity that init stored.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logInWithReadPermissions(FBHelper.getInstance().mContext, Arrays.asList("public_profile"));
            }
        });
    }

    public static void logOut(final Activity aActivity) {
        LoginManager.getInstance().logOut();
    }
    public static String getUrlAvatar(final String aUserId) {
        // Puts the id in place of the single %s; a null id becomes the text null.
        return String.format(URL_GET_AVATAR, aUserId);
    }
    /**
     * Expects entries that are objects with permission and status strings. Returns true only when
     * the first entry naming aPermission has status granted, and false for null inputs or when
     * nothing matches. A malformed entry is printed and skipped without ending the scan.
     */
    private static boolean checkHasGrandPermission(final JSONArray aPermisstionInfo, final String aPermission) {
        boolean ret = false;
        if (aPermisstionInfo != null && aPermission != null) {
            for (int i = 0; i < aPermisstionInfo.length(); ++i) {
                try {
                    JSONObject jsonObj = aPermisstionInfo.getJSONObject(i);
                    String permission = jsonObj.getString("permission");
                    if (permission.compareTo(aPermission) == 0) {
                        String tmpStatus = jsonObj.getString("status");
                        if (tmpStatus.compareTo("granted") == 0) {
                            ret = true;
                        }

                        // Stops at the first matching entry even when it is not granted, so later
                        // duplicates are never checked.
                        break;
                    }
                } catch (final JSONException aJSONE) {
                    aJSONE.printStackTrace();
                }
            }
        }

        return ret;
    }
    public void javaOnLogin(int isLogin, String aId, String aAccessToken, String aName, String aGender) {
        // Fields are joined with =;=, so a success sends 1=;=id=;=token=;=name=;= with an empty
        // gender. The Unity side must split on the same separator.
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnLogin",
                isLogin + "=;=" + aId + "=;=" + aAccessToken + "=;=" + aName + "=;=" + aGender);
    }
}
