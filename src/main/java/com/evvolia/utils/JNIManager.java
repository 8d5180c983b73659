/*
 * Connects native game code to the Android activity in both directions. Native code calls the
 * static cpp2java* entry points with an integer code. Each entry point turns that code back into a
 * MESSAGE constant by ordinal and switches to an action on the shared activity: achievements and
 * leaderboards through _gpgs, ads through _admob, store pages, sharing and purchases. Replies go
 * the other way through the instance java2cpp* methods, which turn a MESSAGE into its ordinal and
 * call the native receivers. Only ordinals cross the boundary, so both sides must number the enum
 * the same way. The constructor must run before any entry point, since it sets the activity and
 * Instance that the handlers read.
 */
package com.evvolia.utils;

import android.content.Intent;
import android.util.Log;

import com.evvolia.moregames.callShop;
import com.evvolia.payment.PaymentManager;
import com.evvolia.playmaze.R;
import com.evvolia.plugins.FacebookPage;
import com.evvolia.plugins.YoutubePage;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivity.MESSAGE;

public class JNIManager {

	/**
	 * Static, so every static handler reads the activity from the most recent construction;
	 * building a second JNIManager switches all callers to the new activity.
	 */
	private static AppActivity _activity;
    static final String TAG = "JNIManager";
    /**
     * Set by the constructor and used by the GET_VERSION, MY_COUNTRY and MY_LANGUAGE cases to send
     * their replies back through the instance methods.
     */
    public static JNIManager Instance;

	public JNIManager(AppActivity activity) {
        _activity = activity;
        Instance = this;
    }

    /**
     * Handles messages that carry no payload. Constants that have no case below are accepted and
     * do nothing.
     */
    public static void cpp2java(int type) {
        MESSAGE message = null;
        MESSAGE[] vals = MESSAGE.values();
        // Only ordinals below END are scanned, so END and any later constant are never matched;
        // for example, type 3 yields vals[3]. A type with no match leaves message null, and
        // switching on null throws NullPointerException.
        for (int i=0;i<MESSAGE.END.ordinal();i++) {
            if (type == vals[i].ordinal()) {
                message = vals[i];
                break;
            }
        }

		switch(message) {
			case ACHIEVEMENT_1STAGE:
			case ACHIEVEMENT_3STAGE:
			case ACHIEVEMENT_5STAGE:
			case ACHIEVEMENT_10STAGE:
			case ACHIEVEMENT_30STAGE:
			case ACHIEVEMENT_50STAGE:
			case ACHIEVEMENT_100STAGE:
			case ACHIEVEMENT_300STAGE:
			case ACHIEVEMENT_500STAGE:
			case ACHIEVEMENT_1000STAGE:
			case ACHIEVEMENT_10STAR:
			case ACHIEVEMENT_100STAR:
			case ACHIEVEMENT_300STAR:
			case ACHIEVEMENT_500STAR:
			case ACHIEVEMENT_1000STAR:
			case ACHIEVEMENT_2000STAR:
			case ACHIEVEMENT_3000STAR:
			case ACHIEVEMENT_MULTI_1WIN:
			case ACHIEVEMENT_MULTI_3WIN:
			case ACHIEVEMENT_MULTI_10WIN:
			case ACHIEVEMENT_MULTI_100WIN:
			case ACHIEVEMENT_DARK_STAGE2:
			case ACHIEVEMENT_DARK_STAGE100:
			case ACHIEVEMENT_DARK_STAGE300:
			case ACHIEVEMENT_DARK_PERFECT1:
			case ACHIEVEMENT_DARK_PERFECT100:
			case ACHIEVEMENT_DARK_PERFECT300:
			{
				// Sends 0 as the value, whereas cpp2javaInteger passes a native-supplied count for
				// ACHIEVEMENT_MULTI_1000WIN.
				if(_activity._gpgs != null) {
					_activity._gpgs.sendAchievement(message, 0);
				}
				break;
			}

			case SIGNIN: {
				_activity._gpgs.signIn();
				break;
			}

			case SIGNOUT: {
				_activity._gpgs.signOut();
				break;
			}

			case SHOW_ACHIEVEMENTS:{
				_activity._gpgs.showAchievements();
				break;
			}
			case SHOW_LEADERBOARDS: {
				_activity._gpgs.showLeaderboards();
				break;
			}
			case FACEBOOK_PAGE: {

                // Any exception thrown while building or starting the intent, such as having no
                // activity to handle it, is printed and swallowed, so the native caller never sees
                // the failure.
                try {
                    Intent goIntent = FacebookPage.openFacebookPage(true);
                    _activity.startActivity(goIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}

			case YOUTUBE_PAGE: {

                YoutubePage.openYoutubePage(_activity);

				break;
			}

			case MOREGAMES_DEVPAGE: {
                try {
                    Intent intent = callShop.shopDeveloperSiteGoogle(_activity);

                    // A null intent is skipped rather than started; no other store case in this
                    // method checks the intent before starting it.
                    if(intent != null) {
                        _activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
			}

			case MOREGAMES_EVVOLIA_GOOGLE: {

                try {
                    _activity.startActivity(callShop.shopSearchGoogle("examplestudio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
			}

			// Both store constants open the same search intent.
			case MOREGAMES_EVVOLIA_ONESTORE:
			case MOREGAMES_EVVOLIA_TSTORE: {

                try {
                    _activity.startActivity(callShop.shopSearchSK("examplestudio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
			}

			case MOREGAMES_EVVOLIA_OLLEH: {

                try {
                    _activity.startActivity(callShop.shopSearchKT("examplestudio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
			}

			case MOREGAMES_EVVOLIA_UPLUS: {

                try {
                    _activity.startActivity(callShop.shopSearchLG(_activity,"examplestudio"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}

			case MOREGAMES_EVVOLIA_NAVER: {

                try {
                    _activity.startActivity(callShop.shopSearchNaver("예시스튜디오"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}

			case MOREGAMES_EVVOLIA_AMAZON: {

                try {
                    _activity.startActivity(callShop.shopSearchAmazon(_activity, "ExampleStudio Corp."));
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}

			case MOREGAMES_EVVOLIA_SAMSUNG: {
                try {
                    _activity.startActivity(callShop.shopSearchSamsung(_activity, "YOUR_SELLER_ID", "EXAMPLESTUDIO"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}

			// SHARE_ONESTORE, SHARE_GOOGLE, SHARE_UPLUS and SHARE_OLLEH all end up in shareGoogle;
			// only TSTORE, NAVER, AMAZON and SAMSUNG have their own share methods.
			case SHARE_ONESTORE:
			case SHARE_GOOGLE: {
				_activity.shareGoogle();
				break;
			}

			case SHARE_TSTORE: {
				_activity.shareTstore();
				break;
			}

			case SHARE_UPLUS: {
				_activity.shareGoogle();
				break;
			}

			case SHARE_NAVER: {
				_activity.shareNaver();
				break;
			}

			case SHARE_OLLEH: {
				_activity.shareGoogle();
				break;
			}

			case SHARE_AMAZON: {
				_activity.shareAmazon();
				break;
			}

			case SHARE_SAMSUNG: {
				_activity.shareSamsung();
				break;
			}

			case ADMOB_INTERSTITIAL_SHOW: {
				if(_activity._admob != null && _activity != null) {
					_activity._admob.fullOnlyView();
				}
				break;
			}
			// Hides the middle ad before showing the banner. ADMOB_MIDDLE_SHOW does the reverse,
			// so these two cases never leave both ads requested visible.
			case ADMOB_BANNER_SHOW: {
				if(_activity._admob != null && _activity != null) {
					_activity._admob.middleOnlyView(false);
				}
				if(_activity._admob != null && _activity != null) {
					_activity._admob.bannerOnlyView(true);
				}
				break;
			}
			case ADMOB_BANNER_HIDE: {
				if(_activity._admob != null && _activity != null) {
					_activity._admob.bannerOnlyView(false);
				}
				break;
			}
			case ADMOB_MIDDLE_SHOW: {
				if(_activity._admob != null && _activity != null) {
					_activity._admob.bannerOnlyView(false);
				}
				if(_activity._admob != null && _activity != null) {
					_activity._admob.middleOnlyView(true);
				}
				break;
			}
			case ADMOB_MIDDLE_HIDE: {
				if(_activity._admob != null && _activity != null) {
					_activity._admob.middleOnlyView(false);
				}
				break;
			}
			case GET_VERSION: {
				// The reply reuses the request's own MESSAGE constant, so native code can match
				// the string to the request. It is sent synchronously, before this call returns.
				Instance.java2cppString(MESSAGE.GET_VERSION, AppActivity.getAppVersion());
				break;
			}
			case DISMISS_DIALOG: {
				_activity._gpgs.dissmissWaitDialog();
				break;
			}
			case REVIEW: {
				_activity.review();
				break;
			}
			case MY_COUNTRY: {
				Instance.java2cppString(MESSAGE.MY_COUNTRY, AppActivity.getCountry());
				break;
			}
			case MY_LANGUAGE: {
				Instance.java2cppString(MESSAGE.MY_LANGUAGE, AppActivity.getLanguage());
				break;
			}
		}
	}

	public static void cpp2javaSendPosition(int type, int pos0, int pos1, int pos2) {
		MESSAGE message = null;
		MESSAGE[] vals = MESSAGE.values();
		for (int i=0;i<MESSAGE.END.ordinal();i++) {
			if (type == vals[i].ordinal()) {
				message = vals[i];
				break;
			}
		}

		switch(message) {

		}
	}

	/**
	 * str is passed unchanged to the matching callShop product builder for each store. Exceptions
	 * are printed and swallowed, as in cpp2java.
	 */
	public static void cpp2javaString(int type, String str) {
		MESSAGE message = null;
		MESSAGE[] vals = MESSAGE.values();
		for (int i=0;i<MESSAGE.END.ordinal();i++) {
			if (type == vals[i].ordinal()) {
				message = vals[i];
				break;
			}
		}
		switch(message) {
			case MOREGAMES_GAME_GOOGLE:
			{

				try {
					_activity.startActivity(callShop.shopProductGoogle(str));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			// Both store constants build the same product intent.
			case MOREGAMES_GAME_TSTORE:
			case MOREGAMES_GAME_ONESTORE:{

				try {
					_activity.startActivity(callShop.shopProductSK(_activity, str));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			case MOREGAMES_GAME_NAVER:
			{

				try {
					_activity.startActivity(callShop.shopProductNaver(_activity, str));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			case MOREGAMES_GAME_UPLUS:
			{

				try {
					_activity.startActivity(callShop.shopProductLG(_activity,str));

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			case MOREGAMES_GAME_OLLEH:
			{



				try {
					_activity.startActivity(callShop.shopProductKT(str));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			case MOREGAMES_GAME_AMAZON: {
                try {
                    _activity.startActivity(callShop.shopProductAmazon(_activity, str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
			}
			case MOREGAMES_GAME_SAMSUNG:
			{
                try {
                    _activity.startActivity(callShop.shopProductSamsung(_activity, str));
                } catch (Exception e) {
                    e.printStackTrace();
                }

				break;
			}
		}
	}

	public static void cpp2javaString3(int type, String str1, String str2, String str3) {
		MESSAGE message = null;
		MESSAGE[] vals = MESSAGE.values();
		for (int i=0;i<MESSAGE.END.ordinal();i++) {
			if (type == vals[i].ordinal()) {
				message = vals[i];
				break;
			}
		}
		switch(message) {
		}
	}

	public static void cpp2javaInteger(int type, int num) {
		MESSAGE message = null;
		MESSAGE[] vals = MESSAGE.values();
		for (int i=0;i<MESSAGE.END.ordinal();i++) {
			if (type == vals[i].ordinal()) {
				message = vals[i];
				break;
			}
		}

        // Logs the raw integer before the switch runs, so an unknown code still appears in the log
        // before the null switch throws.
        Log.d(TAG, "type : " + type);

		switch(message) {
			// Unlike the cpp2java achievement cases, this one forwards the native-supplied num as
			// the achievement value instead of 0.
			case ACHIEVEMENT_MULTI_1000WIN:
			{
				if(_activity._gpgs != null) {
					_activity._gpgs.sendAchievement(message, num);
				}
				break;
			}

			case LEADERBOARD_DARKMODE:{
				if(_activity._gpgs != null) {
					_activity._gpgs.sendDarkModeTotalPointData(num);
				}
				break;
			}

			case TIME_ATTACK:{
				if(_activity._gpgs != null) {
					_activity._gpgs.sendTimeAttackData(num);
				}
				break;
			}
			case INAPP_PURCHASE:{
				// num indexes AppActivity.Instance.pids; for example, num 2 buys pids[2]. An
				// out-of-range num throws ArrayIndexOutOfBoundsException, which nothing here
				// catches. This case reads AppActivity.Instance rather than _activity.
				PaymentManager.getInstance(AppActivity.Instance).purchase(AppActivity.Instance.pids[num]);
				break;
			}
		}
	}

	public static void cpp2javaInteger2(int type, int num1, int num2) {
		MESSAGE message = null;
		MESSAGE[] vals = MESSAGE.values();
		for (int i=0;i<MESSAGE.END.ordinal();i++) {
			if (type == vals[i].ordinal()) {
				message = vals[i];
				break;
			}
		}
		switch(message) {
		}
	}






	/**
	 * Only RECEIVE_POSITION is forwarded to native code; any other messageType passed here is
	 * dropped without notice.
	 */
	public void java2cppReceive(MESSAGE messageType, int pos0, int pos1, int pos2) {
		switch(messageType) {
			case RECEIVE_POSITION: {
				java2cppReceivePosition(messageType.ordinal(), pos0, pos1, pos2);
				break;
			}
		}
	}
	
	
	/**
	 * The java2cpp* wrappers take a MESSAGE, so Java callers never handle raw ordinals. Each one
	 * converts the constant and calls the private or public native method with the matching
	 * argument count.
	 */
	public void java2cppInt(MESSAGE messageType, int value) {
		java2cppInt(messageType.ordinal(), value);
	}
	
	public void java2cppInt2(MESSAGE messageType, int value1, int value2) {
		java2cppInt2(messageType.ordinal(), value1, value2);
	}
	
	public void java2cppString(MESSAGE messageType, String str) {
		// String replies go through receiveChar, which is also the receiver that the GET_VERSION,
		// MY_COUNTRY and MY_LANGUAGE cases use.
		receiveChar(messageType.ordinal(), str);
	}

	/**
	 * Sends a message with no value.
	 */
	public void java2cpp(MESSAGE messageType) {
		receive(messageType.ordinal());
	}
	

    /**
     * JNI resolves each native declaration against the loaded native library. Calling one that was
     * never bound throws UnsatisfiedLinkError.
     */
    private static native void java2cppGameStart(int mode, int mapLevel);

    private static native void java2cppReceivePosition(int messageType, int pos0, int pos1, int pos2);

    /**
     * The public native getters return game state from native code synchronously to Java callers.
     */
    public static native int java2cppGetWinCount();

    public static native int java2cppGetLoseCount();

    public static native int java2cppGetMapLevel();

    private static native void java2cppInt(int messageType, int value);

    private static native void java2cppInt2(int messageType, int value1, int value2);

    public static native void receive(int messageType);
    public static native void receiveChar(int messageType, String str);


    public static void callbackAchievement(int num) {
    }

    /**
     * AppActivity hands every activity result here too; no flow of this class waits for one.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Reads the app_name string resource through AppActivity.Instance rather than _activity, so it
     * depends on that field being set.
     */
    public static String getAppName() {
        return AppActivity.Instance.getString(R.string.app_name);
    }

    /**
     * The ump_ methods act only when _admob is non-null and swallow every exception, so consent
     * calls never fail toward the caller.
     */
    public static void ump_showPrivacyOptions() {
        try {
            if(_activity._admob != null)
                _activity._admob.showPrivacyOptions();
        } catch (Exception e) {
        }
    }

    public static void ump_consentRequest() {
        try {
            if(_activity._admob != null)
                _activity._admob.consentRequest();
        } catch (Exception e) {
        }

    }

    /**
     * Returns false when _admob is null or the call throws, so false means either that the process
     * has not ended or that the check could not run.
     */
    public static boolean ump_getConsentProcessEnd() {
        try {
            if(_activity._admob != null)
                return _activity._admob.getConsentProcessEnd();

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Follows the same fallback as ump_getConsentProcessEnd: false covers consent being off,
     * _admob being null and the call throwing.
     */
    public static boolean ump_getConsentOn() {
        try {
            if(_activity._admob != null)
                return _activity._admob.getConsentOn();
        } catch (Exception e) {
        }

        return false;
    }
}
