/*
 * Stand-in for the Play Games result codes that its screens return to the activity.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	/** The screen found the session no longer usable: the game has to sign in again. */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	private GamesActivityResultCodes() {
	}
}
