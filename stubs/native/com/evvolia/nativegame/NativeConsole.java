/*
 * Stand-in for the game's native half (C++) on the sending side, and the host that runs the app:
 * it starts AppActivity under Robolectric and reads messages from standard input, one a line, as
 * a MESSAGE name with its argument ("SIGNIN", "INAPP_PURCHASE 0", "MOREGAMES_GAME_GOOGLE id").
 * Each goes to the JNIManager entry point that the native game calls for it; a line naming one of
 * JNIManager's public static methods without arguments (getAppName, ump_consentRequest, ...)
 * calls it and prints what it gives. After each line the main looper runs, and each activity the
 * app started and each dialog it showed is printed. The Play Games sign-in screen is answered as
 * a player would, with a signed-in account. At the end of input the activity finishes.
 */
package com.evvolia.nativegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evvolia.utils.JNIManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.EnumSet;
import java.util.List;

public class NativeConsole {
	/** The messages that the native game sends with a number, through cpp2javaInteger. */
	static final EnumSet<MESSAGE> INTEGER_MESSAGES = EnumSet.of(MESSAGE.ACHIEVEMENT_MULTI_1000WIN,
			MESSAGE.LEADERBOARD_DARKMODE, MESSAGE.TIME_ATTACK, MESSAGE.INAPP_PURCHASE);

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		AppActivity activity;
		int dialogsSeen = 0;

		@Test
		public void run() throws Exception {
			ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
			activity = controller.get();
			// The silent sign-in answers from a background thread.
			for (int i = 0; i < 200 && !signInAnswered(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty())
					continue;
				try {
					execute(line);
				} catch (Exception e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					System.out.println("error: " + cause);
				}
				settle();
			}
			activity.finish();
			controller.pause().stop().destroy();
			settle();
		}

		boolean signInAnswered() {
			for (String line : ShadowJNIManager.heard)
				if (line.startsWith("SIGNIN_"))
					return true;
			return false;
		}

		void execute(String line) throws Exception {
			String[] words = line.split("\\s+", 2);
			MESSAGE message;
			try {
				message = MESSAGE.valueOf(words[0]);
			} catch (IllegalArgumentException e) {
				callStatic(words[0]);
				return;
			}
			if (words.length == 1)
				JNIManager.cpp2java(message.ordinal());
			else if (INTEGER_MESSAGES.contains(message))
				JNIManager.cpp2javaInteger(message.ordinal(), Integer.parseInt(words[1]));
			else
				JNIManager.cpp2javaString(message.ordinal(), words[1]);
		}

		void callStatic(String name) throws Exception {
			for (Method method : JNIManager.class.getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == 0 && Modifier.isStatic(method.getModifiers())) {
					Object value = method.invoke(null);
					System.out.println(name + (method.getReturnType() == void.class ? " done" : " -> " + value));
					return;
				}
			}
			System.out.println("unknown message: " + name);
		}

		/** Runs the main looper, giving answers from background threads a short while to come. */
		void settle() throws InterruptedException {
			for (int i = 0; i < 8; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
				System.out.println("activity started: " + describe(started.intent));
				if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().endsWith(".SignInHubActivity")) {
					System.out.println("console: the player signs in");
					Intent data = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault());
					shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
				Dialog dialog = dialogs.get(dialogsSeen);
				CharSequence text = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog.getClass().getSimpleName();
				System.out.println("dialog shown: " + text);
			}
		}

		static String describe(Intent intent) {
			StringBuilder b = new StringBuilder(String.valueOf(intent.getAction()));
			if (intent.getComponent() != null)
				b.append(' ').append(intent.getComponent().getShortClassName());
			if (intent.getData() != null)
				b.append(' ').append(intent.getData());
			if (intent.getPackage() != null)
				b.append(" in ").append(intent.getPackage());
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null)
				b.append(" [").append(describe(inner)).append(']');
			String text = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (text != null)
				b.append(" text=").append(text.trim());
			return b.toString();
		}
	}
}
