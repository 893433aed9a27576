// Stand-in for Play Games: not the real library.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/** Submitted scores go to the log, tag "PlayGames"; the board intents open the leaderboard screens. */
public class LeaderboardsClient {
    public static final String SHOW_LEADERBOARDS_ACTION = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(SHOW_LEADERBOARDS_ACTION), null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent(SHOW_LEADERBOARDS_ACTION).putExtra("leaderboard_id", leaderboardId), null);
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("PlayGames", "submitScore " + leaderboardId + " " + score);
    }
}
