/*
 * Base for Robolectric tests of AppActivity: a test launches the activity, sends messages through
 * the JNIManager entry points the native game would call, and checks the lines that
 * ShadowJNIManager records as heard by the native side. Every send is followed by settle, and
 * launch ends only through await, because answers may come from background threads after the main
 * looper has already run. The static heard list is cleared before each test and the activity is
 * destroyed after it.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvolia.nativegame.ShadowJNIManager;
import com.evvolia.utils.JNIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Launches AppActivity as Android does and plays the native game's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ActivityController<? extends AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void clearHeard() {
		ShadowJNIManager.heard.clear();
	}

	/** Ends the activity, so that nothing of it hears what the next test sends. */
	@After
	public void finish() {
		if (activity != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	protected AppActivity launch() {
		return launch(Robolectric.buildActivity(AppActivity.class));
	}

	/** Starts the activity and waits for the silent sign-in's answer. */
	protected AppActivity launch(ActivityController<? extends AppActivity> built) {
		// Counting first lets launch wait for one more SIGNIN_FAIL than were already heard, so the
		// wait ends only on a new answer.
		int before = count("SIGNIN_FAIL");
		controller = built.setup();
		activity = controller.get();
		await("SIGNIN_FAIL", before + 1);
		return activity;
	}

	/** Settles until the native side has heard line that many times, for a few seconds at most. */
	protected static void await(String line, int times) {
		// This runs at most 50 rounds of settle, each with 4 idles and 20 ms sleeps, which is
		// about 4 seconds in all; it returns without failing if the count is never reached.
		for (int i = 0; i < 50 && count(line) < times; i++)
			settle();
	}

	/** Runs the main looper, giving answers from background threads a short while to come. */
	protected static void settle() {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void send(AppActivity.MESSAGE message) {
		JNIManager.cpp2java(message.ordinal());
		settle();
	}

	protected static void send(AppActivity.MESSAGE message, int num) {
		JNIManager.cpp2javaInteger(message.ordinal(), num);
		settle();
	}

	protected static void send(AppActivity.MESSAGE message, String str) {
		JNIManager.cpp2javaString(message.ordinal(), str);
		settle();
	}

	protected static List<String> heard() {
		return ShadowJNIManager.heard;
	}

	protected static int count(String line) {
		int n = 0;
		for (String heard : ShadowJNIManager.heard)
			if (heard.equals(line))
				n++;
		return n;
	}

	protected Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}
}
