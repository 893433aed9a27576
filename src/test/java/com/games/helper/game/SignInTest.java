/*
 * Checks Google Play Games sign-in around score and leaderboard calls, and Facebook login, by
 * answering the screens the activity starts for a result. onResume opens the Google sign-in screen
 * at once, so each test first takes that screen off the queue. answer feeds a result back and
 * idles so the callbacks run. Scores logged under PlayGames and login reports sent to the game are
 * compared afterwards.
 */
package com.games.helper.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.games.helper.fb.FBHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.unity3d.player.BridgeTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignInTest extends BridgeTest {
    /**
     * Takes the oldest screen started for a result and fails the test if its action differs.
     */
    private IntentForResult nextScreen(String action) {
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        return screen;
    }

    private void answer(IntentForResult screen, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        idle();
    }

    /**
     * Result data carrying an account name, which the sign-in treats as success.
     */
    private static Intent account(String name) {
        return new Intent().putExtra(GoogleSignIn.ACCOUNT_NAME, name);
    }

    @Test
    public void scoreSubmittedSignedOutIsSentOnceTheSignInScreenSignsIn() {
        IntentForResult signIn = nextScreen(GoogleSignInClient.SIGN_IN_ACTION); // opened by onResume
        GameHelper.submitScore(100, 0);
        idle();
        // While signed out, the score is held, and no second sign-in screen is opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult()); // not opened again
        assertTrue(logs("PlayGames").isEmpty());
        answer(signIn, Activity.RESULT_OK, account("player"));
        GameHelper.submitScore(50, 0);
        idle();
        // The held 100 is sent once sign-in succeeds, ahead of the later 50.
        assertEquals("[submitScore  100, submitScore  50]", logs("PlayGames").toString());
    }

    @Test
    public void cancelledSignInReplaysNothing() {
        IntentForResult signIn = nextScreen(GoogleSignInClient.SIGN_IN_ACTION);
        GameHelper.submitScore(100, 0);
        answer(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(logs("PlayGames").isEmpty());
        // After a cancel, the held score is dropped and no account is stored.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void leaderboardSignedOutAsksToSignInThenOpensAndSignedInOpensAtOnce() {
        nextScreen(GoogleSignInClient.SIGN_IN_ACTION);
        // Signed out, the call still returns true and starts a new sign-in screen; the leaderboard
        // opens after it succeeds.
        assertTrue(GameHelper.showLeaderBoard(0));
        idle();
        answer(nextScreen(GoogleSignInClient.SIGN_IN_ACTION), Activity.RESULT_OK, account("player"));
        nextScreen(LeaderboardsClient.SHOW_LEADERBOARDS_ACTION);
        GameHelper.showLeaderBoard(0);
        idle();
        nextScreen(LeaderboardsClient.SHOW_LEADERBOARDS_ACTION);
    }

    @Test
    public void facebookLoginReportsWhenTheProfileArrivesThenLogsOut() {
        assertFalse(FBHelper.isLogin());
        nextScreen(GoogleSignInClient.SIGN_IN_ACTION);
        FBHelper.login();
        idle();
        Intent login = new Intent().putExtra("access_token", "tok").putExtra("user_id", "42").putExtra("name", "Ann");
        answer(nextScreen(LoginManager.LOGIN_ACTION), Activity.RESULT_OK, login);
        assertTrue(FBHelper.isLogin());
        FBHelper.login(); // the profile is known now: reported at once, and only once
        idle();
        answer(nextScreen(LoginManager.LOGIN_ACTION), Activity.RESULT_OK, login.putExtra("access_token", "tok2"));
        // One report per completed login, with id, token and name joined by =;=.
        assertEquals("[MyApp.nativeOnLogin 1=;=42=;=tok=;=Ann=;=, MyApp.nativeOnLogin 1=;=42=;=tok2=;=Ann=;=]",
                unity().toString());
        FBHelper.logOut(activity);
        assertFalse(FBHelper.isLogin());
        // The avatar URL is built from the user id alone, whatever the login state.
        assertEquals("https://graph.facebook.com/42/picture?type=large&width=200&height=200", FBHelper.getUrlAvatar("42"));
    }

    @Test
    public void facebookLoginCancelledOrFailedReportsZero() {
        nextScreen(GoogleSignInClient.SIGN_IN_ACTION);
        FBHelper.login();
        idle();
        answer(nextScreen(LoginManager.LOGIN_ACTION), Activity.RESULT_CANCELED, null);
        FBHelper.login();
        idle();
        answer(nextScreen(LoginManager.LOGIN_ACTION), Activity.RESULT_OK, new Intent()); // no token: an error
        // Both failures report 0 with empty fields.
        assertEquals("[MyApp.nativeOnLogin 0=;==;==;==;=, MyApp.nativeOnLogin 0=;==;==;==;=]", unity().toString());
        assertFalse(FBHelper.isLogin());
    }
}
