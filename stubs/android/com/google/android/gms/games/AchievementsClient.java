/*
 * Stand-in for the Play Games achievements client: it records into the Games stand-in server and
 * answers with real, completed Tasks.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
	AchievementsClient() {
	}

	public Task<Void> unlockImmediate(String id) {
		Games.unlocked.add(id);
		Games.log("unlocked " + id);
		return Tasks.forResult(null);
	}

	/** Sets the absolute step count; true when the achievement was unlocked by it. */
	public Task<Boolean> setStepsImmediate(String id, int numSteps) {
		// The count is stored as given and never unlocks the achievement; Play Games only raises
		// steps and unlocks at the total.
		Games.steps.put(id, numSteps);
		Games.log("steps of " + id + " set to " + numSteps);
		return Tasks.forResult(Games.unlocked.contains(id));
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}
}
