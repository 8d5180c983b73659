/*
 * Stand-in for the Play Games services server and its client entry point
 * (com.google.android.gms.games.Games). It keeps, per app run, what the game unlocked and
 * submitted, and prints each of those on the console.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	/** Unlocked achievement ids. */
	public static final Set<String> unlocked = new LinkedHashSet<String>();
	/** Steps of incremental achievements, by id. */
	public static final Map<String, Integer> steps = new HashMap<String, Integer>();
	/** The last score submitted to each leaderboard, by id. */
	public static final Map<String, Long> scores = new HashMap<String, Long>();

	private Games() {
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		// The account is not checked here; Play Games ties the client to that signed-in account.
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	static void log(String line) {
		System.out.println("[play games] " + line);
	}
}
