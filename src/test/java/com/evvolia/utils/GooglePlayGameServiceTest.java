/*
 * Signs in through the sign-in screen and then sends game messages, checking both the messages
 * heard on the native side and the achievements, steps and scores recorded by Games. It also
 * covers when silent sign-in runs, and that a reconnect result or a sign-out blocks further
 * submissions.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.AppTestCase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

public class GooglePlayGameServiceTest extends AppTestCase {
	@Before
	public void clearServer() {
		// Games keeps its records in static collections, so they are cleared before each test.
		Games.unlocked.clear();
		Games.steps.clear();
		Games.scores.clear();
	}

	/** SIGNIN, with the sign-in screen answered by the player. */
	void signIn(int resultCode, Intent data) {
		send(MESSAGE.SIGNIN);
		// SIGNIN must start SignInHubActivity for a result; the test then answers that screen with
		// the given result code and data.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue(screen.intent.getComponent().getClassName().endsWith(".SignInHubActivity"));
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		settle();
	}

	void signIn() {
		signIn(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
	}

	@Test
	public void signInAndSignOut() {
		launch();
		signIn();
		// The launch's silent sign-in fails first, and the sign-in screen then succeeds.
		assertEquals(List.of("RESUME_APPLICATION", "SIGNIN_FAIL", "SIGNIN_SUCCESS"), heard());
		send(MESSAGE.SIGNOUT);
		// Signing out reports SIGNIN_FAIL, which makes two in all.
		await("SIGNIN_FAIL", 2);
		assertEquals("SIGNIN_FAIL", heard().get(3));
		send(MESSAGE.ACHIEVEMENT_1STAGE);
		send(MESSAGE.TIME_ATTACK, 1);
		// After sign-out these messages give no echo and reach Games with nothing, so the list
		// stays at four.
		assertEquals(4, heard().size());
		assertTrue(Games.unlocked.isEmpty());
		assertTrue(Games.scores.isEmpty());
	}

	@Test
	public void aSignInScreenWithoutAnAccountFails() {
		launch();
		signIn(Activity.RESULT_CANCELED, new Intent());
		assertEquals(2, count("SIGNIN_FAIL"));
	}

	@Test
	public void noSilentSignInAfterSigningOutNorDuringTheSignInScreen() {
		launch();
		// A restart while signed out tries silent sign-in again, and that attempt fails.
		controller.stop().start();
		await("SIGNIN_FAIL", 2);
		assertEquals(2, count("SIGNIN_FAIL"));
		send(MESSAGE.SIGNIN);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// While the sign-in screen is open, a restart does not try silent sign-in, so the count
		// stays at 2.
		controller.stop().start();
		settle();
		assertEquals(2, count("SIGNIN_FAIL"));
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
		send(MESSAGE.SIGNOUT);
		await("SIGNIN_FAIL", 3);
		// After an explicit sign-out, a restart does not sign in silently either.
		controller.stop().start();
		settle();
		assertEquals(3, count("SIGNIN_FAIL"));
	}

	@Test
	public void achievementsUnlockAndEcho() {
		launch();
		signIn();
		heard().clear();
		send(MESSAGE.ACHIEVEMENT_1STAGE);
		send(MESSAGE.ACHIEVEMENT_DARK_STAGE2);
		send(MESSAGE.ACHIEVEMENT_DARK_PERFECT300);
		assertEquals(List.of("ACHIEVEMENT_1STAGE", "ACHIEVEMENT_DARK_STAGE2", "ACHIEVEMENT_DARK_PERFECT300"), heard());
		assertEquals(List.of("achievement_1st_stage_clear", "achievement_dark_mode_2nd_stage_clear", "achievement_dark_300th_perfect_clear"), List.copyOf(Games.unlocked));
	}

	@Test
	public void multiWinsSetStepsAndTheMultiRanking() {
		launch();
		signIn();
		heard().clear();
		send(MESSAGE.ACHIEVEMENT_MULTI_1000WIN, 5);
		assertEquals(List.of("ACHIEVEMENT_MULTI_1000WIN"), heard());
		assertEquals(Map.of("achievement_1000th_win", 5), Games.steps);
		assertEquals(Long.valueOf(5), Games.scores.get("leaderboard_multi_ranking"));
		// A count of 0 gives no echo and leaves the steps at 5, but it is still submitted, setting
		// the ranking score to 0.
		send(MESSAGE.ACHIEVEMENT_MULTI_1000WIN, 0);
		assertEquals(1, heard().size());
		assertEquals(Map.of("achievement_1000th_win", 5), Games.steps);
		assertEquals(Long.valueOf(0), Games.scores.get("leaderboard_multi_ranking"));
	}

	@Test
	public void leaderboardsTakeTheScores() {
		launch();
		signIn();
		send(MESSAGE.TIME_ATTACK, 1234);
		send(MESSAGE.LEADERBOARD_DARKMODE, 77);
		assertEquals(Map.of("leaderboard_time_attack", 1234L, "leaderboard_darkmode_ranking", 77L), Games.scores);
	}

	@Test
	public void screensOpenAndAReconnectSignsOut() {
		launch();
		send(MESSAGE.SHOW_ACHIEVEMENTS);
		// Before sign-in, SHOW_ACHIEVEMENTS starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		signIn();
		send(MESSAGE.SHOW_LEADERBOARDS);
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
		send(MESSAGE.SHOW_ACHIEVEMENTS);
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		// A RESULT_RECONNECT_REQUIRED result from the achievements screen signs the player out,
		// which reports SIGNIN_FAIL.
		shadowOf(activity).receiveResult(achievements.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		await("SIGNIN_FAIL", 2);
		assertEquals(2, count("SIGNIN_FAIL"));
	}

	@Test
	public void dismissDialogClosesTheWaitDialog() {
		launch();
		ProgressDialog dialog = ProgressDialog.show(activity, "", "wait", true);
		// waitDialog is static, and DISMISS_DIALOG both closes it and sets it to null.
		GooglePlayGameService.waitDialog = dialog;
		send(MESSAGE.DISMISS_DIALOG);
		assertFalse(dialog.isShowing());
		assertNull(GooglePlayGameService.waitDialog);
	}
}
