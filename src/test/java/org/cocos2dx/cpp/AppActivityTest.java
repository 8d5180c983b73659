/*
 * Launches AppActivity and checks what the native side hears for lifecycle events, keys, questions
 * and values. It also checks the agreement dialogs that depend on country, the Intents for pages,
 * stores and sharing, and the analytics hits. Country comes from the network country code of
 * TelephonyManager, and language comes from the default Locale, which is reset after each test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.evvolia.utils.JNIManager;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppActivityTest extends AppTestCase {
	/** Records the request codes of the sub-activities it is asked to close. */
	public static class RecordingActivity extends AppActivity {
		/**
		 * Stays at -1 until the activity is asked to close a sub-activity.
		 */
		int finishedRequestCode = -1;

		/**
		 * Records the request code instead of closing anything, so the test can read which code
		 * the back key used.
		 */
		@Override
		public void finishActivity(int requestCode) {
			finishedRequestCode = requestCode;
		}
	}

	@After
	public void restoreLocale() {
		// Some tests change the default Locale, so it is reset to keep the language answer at "en"
		// for later tests.
		Locale.setDefault(Locale.US);
	}

	static void setCountry(String iso) {
		TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The app reads the country from this network country code.
		shadowOf(manager).setNetworkCountryIso(iso);
	}

	@Test
	public void launchStartsEveryPartAndSignsInSilently() {
		launch();
		assertSame(activity, AppActivity.Instance);
		assertNotNull(JNIManager.Instance);
		assertNotNull(activity._fbManager);
		assertNotNull(activity._admob);
		assertNotNull(activity._gpgs);
		assertTrue(activity.getGLSurfaceView().hasFocus());
		// The launch reports a resume, and then the silent sign-in's failure, in that order.
		assertEquals(List.of("RESUME_APPLICATION", "SIGNIN_FAIL"), heard());
	}

	@Test
	public void pauseResumeAndThePowerKeyReachTheNativeSide() {
		launch();
		controller.pause();
		assertEquals(1, count("PAUSE_APPLICATION"));
		controller.resume();
		assertEquals(2, count("RESUME_APPLICATION"));
		// A power key press down is reported as another pause.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		assertEquals(2, count("PAUSE_APPLICATION"));
	}

	@Test
	public void theBackKeyClosesTheWaitingRoom() {
		launch(Robolectric.buildActivity(RecordingActivity.class));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key asks to close the sub-activity with request code 9001.
		assertEquals(9001, ((RecordingActivity) activity).finishedRequestCode);
	}

	@Test
	public void termsDialogsOpenInKoreaUntilAgreed() {
		setCountry("kr");
		launch();
		List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertEquals(2, dialogs.size());
		for (android.app.Dialog dialog : dialogs) {
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		settle();
		assertEquals(activity.getString(com.evvolia.playmaze.R.string.agreed_person_info_text), shadowOf((AlertDialog) dialogs.get(0)).getMessage().toString());
		assertEquals(activity.getString(com.evvolia.playmaze.R.string.agreed_use_info_text), shadowOf((AlertDialog) dialogs.get(1)).getMessage().toString());
		controller.pause().stop().destroy();
		launch();
		// The shown-dialog count stays at 2 after the relaunch, so neither agreement dialog opened
		// again.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noTermsDialogsElsewhere() {
		setCountry("us");
		launch();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void questionsAreAnsweredWithTheirMessage() {
		setCountry("kr");
		launch();
		heard().clear();
		send(MESSAGE.GET_VERSION);
		send(MESSAGE.MY_COUNTRY);
		send(MESSAGE.MY_LANGUAGE);
		// Text answers are heard quoted after their message name; the language is "en" because the
		// default Locale is US.
		assertEquals(List.of("GET_VERSION \"1.0\"", "MY_COUNTRY \"kr\"", "MY_LANGUAGE \"en\""), heard());
		assertEquals("Play Maze", JNIManager.getAppName());
	}

	@Test
	public void chineseLanguagesAreSimplifiedOrTraditional() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("zhc", AppActivity.getLanguage());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("zht", AppActivity.getLanguage());
		// zh-CN maps to "zhc", while zh-TW and zh-HK both map to "zht".
		Locale.setDefault(new Locale("zh", "HK"));
		assertEquals("zht", AppActivity.getLanguage());
	}

	@Test
	public void valuesAreSentDownUnderTheirMessage() {
		launch();
		heard().clear();
		JNIManager.Instance.java2cppInt(MESSAGE.TIME_ATTACK, 3);
		JNIManager.Instance.java2cppInt2(MESSAGE.TIME_ATTACK, 4, 5);
		JNIManager.Instance.java2cppString(MESSAGE.MY_COUNTRY, "x");
		JNIManager.Instance.java2cppReceive(MESSAGE.RECEIVE_POSITION, 1, 2, 3);
		// A receive sent under a message other than RECEIVE_POSITION is not heard, so it is
		// missing from the expected list.
		JNIManager.Instance.java2cppReceive(MESSAGE.TIME_ATTACK, 1, 2, 3);
		JNIManager.Instance.java2cpp(MESSAGE.SIGNIN_FAIL);
		assertEquals(List.of("TIME_ATTACK 3", "TIME_ATTACK 4 5", "MY_COUNTRY \"x\"", "RECEIVE_POSITION 1 2 3", "SIGNIN_FAIL"), heard());
	}

	@Test
	public void endIsNoMessage() {
		launch();
		try {
			// END's ordinal does not dispatch to any message and ends in a NullPointerException.
			JNIManager.cpp2java(MESSAGE.END.ordinal());
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void pagesOpen() {
		launch();
		send(MESSAGE.FACEBOOK_PAGE);
		assertEquals("https://facebook.com/examplegamespage", nextStarted().getDataString());
		send(MESSAGE.YOUTUBE_PAGE);
		assertEquals("https://www.youtube.com/user/examplestudio", nextStarted().getDataString());
		send(MESSAGE.REVIEW);
		Intent review = nextStarted();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertNotNull(review.getData());
	}

	@Test
	public void moreGamesOpenTheStores() {
		launch();
		send(MESSAGE.MOREGAMES_DEVPAGE);
		assertEquals("https://play.google.com/store/apps/developer?id=examplestudio", nextStarted().getDataString());
		send(MESSAGE.MOREGAMES_EVVOLIA_AMAZON);
		// The seller name is passed through Uri.encode, so its space becomes %20.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?s=ExampleStudio%20Corp.", nextStarted().getDataString());
		send(MESSAGE.MOREGAMES_GAME_GOOGLE, "com.example.game");
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game", nextStarted().getDataString());
		send(MESSAGE.MOREGAMES_GAME_NAVER, "41465");
		Intent naver = nextStarted();
		assertEquals("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465", naver.getDataString());
		// No store app is installed here, so the Intent is left without a package.
		assertNull(naver.getPackage());
	}

	@Test
	public void aStoreAppThatIsInstalledOpensTheLink() {
		launch();
		ComponentName store = new ComponentName("com.nhn.android.appstore", "com.nhn.android.appstore.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity lets getLaunchIntentForPackage find the package, so
		// callShop pins the Intent to it.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
		send(MESSAGE.MOREGAMES_GAME_NAVER, "41465");
		assertEquals("com.nhn.android.appstore", nextStarted().getPackage());
	}

	@Test
	public void sharingOpensAChooserWithTheStoreLink() {
		launch();
		send(MESSAGE.SHARE_SAMSUNG);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share Intent, whose text contains the product link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.samsungapps.com/appquery/appDetail.as?appId="));
	}

	@Test
	public void analyticsHitsGoThroughTheAppTracker() {
		launch();
		activity.sendAnalyticsScreenName(MESSAGE.ANALYTICS_TIMEATTACK);
		activity.sendAnalyticsScreenName(MESSAGE.SIGNIN);
		activity.sendAnalyticsEvent("stage", "clear", "12");
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity).hits;
		assertEquals(3, hits.size());
		assertEquals(Map.of("&tid", "UA-00000000-0", "&t", "screenview", "&cd", "TIMEATTACK GAME"), hits.get(0));
		// The SIGNIN message gives the same screen hit as ANALYTICS_TIMEATTACK.
		assertEquals(hits.get(0), hits.get(1));
		assertEquals("event", hits.get(2).get("&t"));
		assertEquals(List.of("stage", "clear", "12", "UA-00000000-0"), List.of(hits.get(2).get("&ec"), hits.get(2).get("&ea"), hits.get(2).get("&el"), hits.get(2).get("&tid")));
		// Repeated calls return the same tracker instance.
		assertSame(activity.getTracker(AppActivity.TrackerName.APP_TRACKER), activity.getTracker(AppActivity.TrackerName.APP_TRACKER));
	}
}
