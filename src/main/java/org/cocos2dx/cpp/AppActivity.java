/*
 * Hosts the native game as its Android activity and connects it to outside services: at creation
 * it sets the static Instance, shows two agreement dialogs when the network country is "kr", then
 * builds the native bridge (JNIManager), the Facebook helper, three ad slots and the Play Games
 * service, in that order. Later lifecycle callbacks are forwarded to these helpers, and the native
 * side gets PAUSE_APPLICATION and RESUME_APPLICATION through JNIManager.Instance.java2cpp. onStart
 * reads _gpgs without a null check, so it depends on onCreate having already called setupGplus.
 * The remaining methods return country, version and language strings, send analytics hits through
 * cached trackers and open share or web intents.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolia.playmaze.R;
import com.evvolia.utils.Admob;
import com.evvolia.utils.AgreedPersonInfo;
import com.evvolia.utils.AgreedUseInfo;
import com.evvolia.utils.FacebookManager;
import com.evvolia.utils.GooglePlayGameService;
import com.evvolia.utils.JNIManager;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	static final String TAG = AppActivity.class.getSimpleName();

	/**
	 * The messages between the native game and this side; they cross as ordinals, so the order is
	 * part of the protocol. END is last and is no message.
	 */
	public enum MESSAGE {
		ACHIEVEMENT_1STAGE, ACHIEVEMENT_3STAGE, ACHIEVEMENT_5STAGE, ACHIEVEMENT_10STAGE, ACHIEVEMENT_30STAGE,
		ACHIEVEMENT_50STAGE, ACHIEVEMENT_100STAGE, ACHIEVEMENT_300STAGE, ACHIEVEMENT_500STAGE, ACHIEVEMENT_1000STAGE,
		ACHIEVEMENT_10STAR, ACHIEVEMENT_100STAR, ACHIEVEMENT_300STAR, ACHIEVEMENT_500STAR, ACHIEVEMENT_1000STAR,
		ACHIEVEMENT_2000STAR, ACHIEVEMENT_3000STAR,
		ACHIEVEMENT_MULTI_1WIN, ACHIEVEMENT_MULTI_3WIN, ACHIEVEMENT_MULTI_10WIN, ACHIEVEMENT_MULTI_100WIN, ACHIEVEMENT_MULTI_1000WIN,
		ACHIEVEMENT_DARK_STAGE2, ACHIEVEMENT_DARK_STAGE100, ACHIEVEMENT_DARK_STAGE300,
		ACHIEVEMENT_DARK_PERFECT1, ACHIEVEMENT_DARK_PERFECT100, ACHIEVEMENT_DARK_PERFECT300,
		LEADERBOARD_DARKMODE, TIME_ATTACK,
		SIGNIN, SIGNOUT, SIGNIN_SUCCESS, SIGNIN_FAIL, SHOW_ACHIEVEMENTS, SHOW_LEADERBOARDS, DISMISS_DIALOG, NETWORK_DISCONNECT,
		FACEBOOK_PAGE, YOUTUBE_PAGE, REVIEW, FACEBOOK_LOGIN_SUCCESS, FACEBOOK_LOGOUT_SUCCESS,
		MOREGAMES_DEVPAGE, MOREGAMES_EVVOLIA_GOOGLE, MOREGAMES_EVVOLIA_ONESTORE, MOREGAMES_EVVOLIA_TSTORE,
		MOREGAMES_EVVOLIA_OLLEH, MOREGAMES_EVVOLIA_UPLUS, MOREGAMES_EVVOLIA_NAVER, MOREGAMES_EVVOLIA_AMAZON,
		MOREGAMES_EVVOLIA_SAMSUNG,
		MOREGAMES_GAME_GOOGLE, MOREGAMES_GAME_ONESTORE, MOREGAMES_GAME_TSTORE, MOREGAMES_GAME_OLLEH,
		MOREGAMES_GAME_UPLUS, MOREGAMES_GAME_NAVER, MOREGAMES_GAME_AMAZON, MOREGAMES_GAME_SAMSUNG,
		SHARE_GOOGLE, SHARE_ONESTORE, SHARE_TSTORE, SHARE_OLLEH, SHARE_UPLUS, SHARE_NAVER, SHARE_AMAZON, SHARE_SAMSUNG,
		ADMOB_BANNER_SHOW, ADMOB_BANNER_HIDE, ADMOB_MIDDLE_SHOW, ADMOB_MIDDLE_HIDE, ADMOB_INTERSTITIAL_SHOW,
		GET_VERSION, MY_COUNTRY, MY_LANGUAGE,
		ANALYTICS_MAINSCREEN, ANALYTICS_SINGLEGAME, ANALYTICS_MOREGAMESSCREEN, ANALYTICS_NETWORKGAME,
		ANALYTICS_TIMEATTACK, ANALYTICS_DARKMODE, ANALYTICS_SINGLEGAME_S, ANALYTICS_NETWORKGAME_S,
		ANALYTICS_TIMEATTACK_S, ANALYTICS_DARKMODE_S, ANALYTICS_SINGLEGAME_A, ANALYTICS_NETWORKGAME_A,
		ANALYTICS_TIMEATTACK_A, ANALYTICS_DARKMODE_A,
		PAUSE_APPLICATION, RESUME_APPLICATION, INAPP_PURCHASE, RECEIVE_POSITION,
		END
	}

	/**
	 * Assigned in onCreate right after super.onCreate; a later onCreate on a new activity replaces
	 * it, so it holds the most recently created activity.
	 */
	public static AppActivity Instance;
	/** The store's product ids of the game; INAPP_PURCHASE names one by its index. */
	public String[] pids = { "playmaze_item_1", "playmaze_item_2", "playmaze_item_3" };
	/**
	 * Built with the no-argument Handler constructor when the class is initialized, so it is bound
	 * to the looper of whichever thread first loads this class.
	 */
	public static Handler handler = new Handler();
	JNIManager jniManager;
	// Facebook
	public FacebookManager _fbManager;
	// GooglePlayGame
	public GooglePlayGameService _gpgs;
	// 인앱 결제 디버그 설정
	final boolean INAPP_DEBUG = true;
	// 애드몹 디버그 설정
	final boolean ADMOB_DEBUG = false;

	final String GAMECODE = "1170", GAMETYPE = "0";
	final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/BANNER_UNIT_ID";
	final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/INTERSTITIAL_UNIT_ID";
	final String ADMOB_MIDDLE_ID = "ca-app-pub-0000000000000000/MIDDLE_UNIT_ID";

	public Admob _admob = null;
	/**
	 * Holds one Tracker per TrackerName, filled lazily by getTracker and never cleared.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate builds the game view, so the screen stays on for the whole
		// life of the activity.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		Instance = this;
		// 약관 동의
		if (getCountry().equals("kr")) {
			// 개인 정보 제 3자 제공 약관 동의
			AgreedPersonInfo.openAgreedDialog(this, null);
			// 개인 정보 수집 약관 동의
			AgreedUseInfo.openAgreedDialog(this, null);
		}

		// init JNI
		jniManager = new JNIManager(this);
		// init Facebook
		initFacebook(savedInstanceState);

		// admob 초기화
		_admob = new Admob(this);
		// Each ad slot is created in its own try block, so a NullPointerException in one slot is
		// printed and skipped and the next slot is still attempted.
		try {
			_admob.createBannerAd(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ADMOB_BANNER_ID, Gravity.BOTTOM, 800);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		try {
			_admob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, ADMOB_MIDDLE_ID, null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		try {
			_admob.createFullAd(ADMOB_INTERSTITIAL_ID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Must come before onStart, which dereferences _gpgs without checking it for null.
		setupGplus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// dispatchKeyEvent runs for both key down and key up, so the Play Games service is called
		// for each; the event is still passed on to super and is never consumed here.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (_gpgs != null) {
				_gpgs.onBackPressed();
			}
		}

		// onPause also sends PAUSE_APPLICATION, so a power press that pauses the activity can
		// reach the native side twice.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			JNIManager.Instance.java2cpp(MESSAGE.PAUSE_APPLICATION);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Auto sign-in happens only when no sign-in flow is in progress and the user has not
		// signed out explicitly.
		if (!_gpgs.mInSignInFlow && !_gpgs.mExplicitSignOut) {
			// auto sign in
			_gpgs.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The native game is told first, before super.onPause and before the ads and Facebook
		// helpers pause.
		JNIManager.Instance.java2cpp(MESSAGE.PAUSE_APPLICATION);
		super.onPause();
		if (_admob != null)
			_admob.pause();
		if (_fbManager != null)
			_fbManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus goes back to the GL view so key input reaches the game; RESUME_APPLICATION is sent
		// last, after the helpers have resumed.
		getGLSurfaceView().requestFocus();
		if (_admob != null)
			_admob.resume();
		if (_fbManager != null)
			_fbManager.onResume();
		JNIManager.Instance.java2cpp(MESSAGE.RESUME_APPLICATION);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (_admob != null)
			_admob.destroy();
		if (_fbManager != null)
			_fbManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (_fbManager != null)
			_fbManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// Every result goes to the Play Games service, the Facebook helper and JNIManager in turn,
		// whatever the request code.
		super.onActivityResult(request, response, data);
		if (_gpgs != null) {
			_gpgs.onActivityResult(request, response, data);
		}
		if (_fbManager != null) {
			_fbManager.onActivityResult(request, response, data);
		}
		JNIManager.onActivityResult(request, response, data);
	}

	/**
	 * The service is created only once.
	 */
	public void setupGplus() {
		// The null check makes repeated calls keep the first instance.
		if (_gpgs == null)
			_gpgs = new GooglePlayGameService(this);
	}

	public void initFacebook(Bundle savedInstanceState) {
		// Only the first call's savedInstanceState reaches FacebookManager; later calls keep the
		// existing helper.
		if (_fbManager == null)
			_fbManager = new FacebookManager(this, savedInstanceState);
	}

	public static String getCountry() {
		// Uses the static context from the cocos base class, so it depends on that context already
		// being set.
		TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkCountryIso();
	}

	public static String getAppVersion() {
		PackageInfo pi;
		// Starting from an empty string means a NameNotFoundException yields "" rather than null.
		String appVer = "";
		try {
			pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			appVer = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVer;
	}

	public static String getLanguage() {
		// Chinese is split by the full locale string: "zh_CN" gives "zhc", while "zh_TW", "zh_HK"
		// or plain "zh" give "zht"; any other language returns its bare code, such as "en".
		String result = Locale.getDefault().getLanguage();
		if (result.equals("zh")) {
			if (Locale.getDefault().toString().equals("zh_CN")) {
				result = "zhc";
			} else {
				result = "zht";
			}
		}
		return result;
	}

	public void review() {
		// Opens a fixed web address through ACTION_VIEW; there is no try block, so a missing
		// handler surfaces as an exception from startActivity.
		Uri uri = Uri.parse("https://www.facebook.com/AppActivitykingplay");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Selects which tracker configuration getTracker builds: a tracking id for APP_TRACKER and XML
	 * resources for the other two.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
						// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
							// company.
	}

	/**
	 * Synchronized so two callers cannot both build a tracker for the same key; for example, the
	 * first APP_TRACKER request creates one from the tracking id, and every later request returns
	 * that cached object.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker("UA-00000000-0")
					: (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
							: analytics.newTracker(R.xml.ecommerce_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Each ANALYTICS_ message maps to one screen name; any other message falls to default, leaving
	 * the tracker's previous screen name in place, and a view hit is still sent with it.
	 */
	public void sendAnalyticsScreenName(MESSAGE type) {
		Tracker t = getTracker(TrackerName.APP_TRACKER);

		switch (type) {
			case ANALYTICS_MAINSCREEN:t.setScreenName("MAIN SCREEN");break;
			case ANALYTICS_SINGLEGAME:t.setScreenName("STAGE GAME");break;
			case ANALYTICS_MOREGAMESSCREEN:t.setScreenName("MOREGAMES SCREEN");break;
			case ANALYTICS_NETWORKGAME:t.setScreenName("NETWORK GAME");break;
			case ANALYTICS_TIMEATTACK:t.setScreenName("TIMEATTACK GAME");break;
			case ANALYTICS_DARKMODE:t.setScreenName("DARKMODE GAME");break;
			case ANALYTICS_SINGLEGAME_S:t.setScreenName("STAGE GAME_S");break;
			case ANALYTICS_NETWORKGAME_S:t.setScreenName("NETWORK GAME_S");break;
			case ANALYTICS_TIMEATTACK_S:t.setScreenName("TIMEATTACK GAME_S");break;
			case ANALYTICS_DARKMODE_S:t.setScreenName("DARKMODE GAME_S");break;
			case ANALYTICS_SINGLEGAME_A:t.setScreenName("STAGE GAME_A");break;
			case ANALYTICS_NETWORKGAME_A:t.setScreenName("NETWORK GAME_A");break;
			case ANALYTICS_TIMEATTACK_A:t.setScreenName("TIMEATTACK GAME_A");break;
			case ANALYTICS_DARKMODE_A:t.setScreenName("DARKMODE GAME_A");break;
			default:break;
		}

		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Every event goes through the shared APP_TRACKER, so it carries whatever screen name
	 * sendAnalyticsScreenName set last.
	 */
	public void sendAnalyticsEvent(String category, String action, String label) {
		Tracker t = getTracker(TrackerName.APP_TRACKER);

		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	/**
	 * Builds the store link from the running package name, so it follows the installed package;
	 * any failure, such as no share target, is printed and swallowed.
	 */
	public void shareGoogle() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			i.putExtra(Intent.EXTRA_TEXT, "\n\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n");
			startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern with a fixed store link in place of the package name; exceptions are
	 * printed and swallowed.
	 */
	public void shareAmazon() {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			it.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://www.amazon.com/gp/mas/dl/android?p=com.example.playgame\n");
			startActivity(Intent.createChooser(it, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern with a fixed store link; exceptions are printed and swallowed.
	 */
	public void shareSamsung() {
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			it.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			it.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://www.samsungapps.com/appquery/appDetail.as?appId=com.example.playgame\n");
			startActivity(Intent.createChooser(it, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern with a fixed short link; exceptions are printed and swallowed.
	 */
	public void shareTstore() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			i.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://tsto.re/0000667532\n");
			startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern with a fixed store product link; exceptions are printed and swallowed.
	 */
	public void shareNaver() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			i.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465\n");
			startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern, sending the text that shareNaver sends.
	 */
	public void shareUplus() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			i.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465\n");
			startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same share pattern, sending the text that shareNaver sends.
	 */
	public void shareOlleh() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "AppActivity King");
			i.putExtra(Intent.EXTRA_TEXT, "\n\nhttp://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465\n");
			startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
