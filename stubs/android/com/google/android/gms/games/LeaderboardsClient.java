/*
 * Stand-in for the Play Games leaderboards client: it records into the Games stand-in server and
 * answers with real, completed Tasks.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
	LeaderboardsClient() {
	}

	public void submitScore(String leaderboardId, long score) {
		// This keeps the last score; Play Games ignores a score worse than the player's best.
		Games.scores.put(leaderboardId, score);
		Games.log("score " + score + " submitted to " + leaderboardId);
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}
}
