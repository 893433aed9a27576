/*
 * Drives Google Play Games sign-in, score submission and leaderboard display for Unity. Each
 * public call records a request type in typeRequest. If an account with the games scopes is signed
 * in, the call acts at once; otherwise it starts a silent sign-in, and its completion runs
 * processAfterSignIn to finish the pending request. When silent sign-in fails, the sign-in UI is
 * opened, and its result must be passed from the host activity to onActResult. Scores wait in
 * mScores, indexed like mLdBoards, until a signed-in pass submits them.
 */
package com.games.helper.game;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GGHelper {
    /**
     * Matched in onActResult; 9004 is only passed when opening leaderboards and is never checked
     * here.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Pending action for the next sign-in: 1 is login, 2 submits scores and 3 shows a leaderboard.
     * The values -1 and 1 make processAfterSignIn do nothing.
     */
    private int typeRequest = -1;
    /**
     * Leaderboard ids by index; mScores takes its size from this array when it is created, so both
     * must keep the same length.
     */
    private String [] mLdBoards = new String[]{""};
    private int[] mScores = new int[mLdBoards.length];

    private GoogleSignInClient mSignInClient = null;

    /**
     * Index of the leaderboard to show next, or -1; out-of-range values fall back to the
     * all-leaderboards screen.
     */
    private int mIdxShowLB = -1;
    /**
     * Set once the sign-in UI has been started; while it is true, a failed silent sign-in does not
     * open the UI again. Only callShowLeaderBoard resets it.
     */
    private boolean isDialogSignIn = false;
    public boolean isInitGG = false;

     private static GGHelper mInstance = null;

    public static GGHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GGHelper();
        }

        return mInstance;
    }

    // Private constructor. Prevents instantiation from outside this class.
    private GGHelper() {
        typeRequest = -1;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        // The first getInstance call builds the client from UnityPlayer.currentActivity, so that
        // activity must already be set.
        mSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
    }
    public void login(){
        // Only records the type; no sign-in starts here, and a sign-in that later finishes with
        // type 1 triggers nothing.
        GGHelper.getInstance().typeRequest = 1;
    }
    public void callShowLeaderBoard(int idxLeaderBoard){
        try {
            mIdxShowLB = idxLeaderBoard;
            typeRequest = 3;
            if(checkSignIn()){
              processShowLeaderBoard();
            } else {
              // Clearing the flag lets a request to view leaderboards reopen the sign-in UI even
              // after an earlier dialog.
              isDialogSignIn = false;
              silentSignIn();
            }
        }catch (Exception e){
        }
    }
    public void callSubmitScore(int score, int idLeaderBoard){
        try {
            typeRequest = 2;
            // An index outside mScores throws, the catch swallows it, and the score is dropped;
            // otherwise the new score replaces any pending one at that index.
            mScores[idLeaderBoard] = score;
            if(checkSignIn()){
                processSubmitScore();
            }else{
                silentSignIn();
            }

        }catch (Exception e){
        }
    }

    public void callResume(){
        // typeRequest is never reset, so a successful sign-in started here repeats the last
        // requested submit or show.
        if (!checkSignIn()){
            silentSignIn();
        }
    }

    private boolean checkSignIn(){
        try{
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity);
            if(account == null) return false;
            // An account without the games scopes counts as signed out.
            if(!GoogleSignIn.hasPermissions(account, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray()))
                return false;

            return true;
        }catch (Exception e){
            return false;
        }
    }

    private void silentSignIn(){
        try{
            // Set on the first sign-in attempt and never cleared.
            isInitGG = true;
            // get signed in account, silent sign in first
            Task<GoogleSignInAccount> task = mSignInClient.silentSignIn();
            task.addOnCompleteListener(UnityPlayer.currentActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        processAfterSignIn();
                    } else {
                        // Player will need to sign-in explicitly using via UI
                        if(!isDialogSignIn){
                            // Opens the sign-in UI only if it has not been started since
                            // isDialogSignIn was last reset.
                            startSignInIntent();
                        }
                    }
                }
            });

        }catch (Exception e){
        }
    }

    private void startSignInIntent() {
        Intent intent = mSignInClient.getSignInIntent();
        UnityPlayer.currentActivity.startActivityForResult(intent, RC_SIGN_IN);

        // Set after the launch call, so the flag marks that the UI was requested, not that it
        // finished.
        isDialogSignIn = true;
    }

    public void onActResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws when sign-in failed or was cancelled; the catch then ends the
                // request without running it.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent)
                        .getResult(ApiException.class);
                processAfterSignIn();
            } catch (Exception apiException) {
            }
        }
    }

    private void processAfterSignIn() {
        if(typeRequest == 2)
            processSubmitScore();
        else if(typeRequest == 3)
            processShowLeaderBoard();
    }

    private void processShowLeaderBoard(){
        try{

            String lbName = "";
            // With the single empty id, index 0 gives an empty name and opens the all-leaderboards
            // screen, as -1 does.
            if((mIdxShowLB >= 0) && (mIdxShowLB < mLdBoards.length))
                lbName = mLdBoards[mIdxShowLB];
            if(lbName.length() == 0){
                Games.getLeaderboardsClient(UnityPlayer.currentActivity, GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity))
                        .getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                UnityPlayer.currentActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            }else {
                Games.getLeaderboardsClient(UnityPlayer.currentActivity, GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity))
                        .getLeaderboardIntent(lbName)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                UnityPlayer.currentActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            }
            // Reset as soon as the request is made, before the intent arrives asynchronously.
            mIdxShowLB = -1;

        }catch (Exception e){
        }
    }
    private void processSubmitScore(){
        try{
            for(int i=0; i<mScores.length; i++){
                // Zero marks an empty slot, so a score of 0 is never submitted; each score sent is
                // cleared so that a later pass does not send it again.
                if(mScores[i] != 0){
                    Games.getLeaderboardsClient(UnityPlayer.currentActivity, GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity))
                            .submitScore(mLdBoards[i], mScores[i]);
                    mScores[i] = 0;
                }
            }
        }catch (Exception e){
        }
    }

}
