/*
 * Connects an Android game activity to Google Play Games sign-in, achievements and leaderboards,
 * and reports each outcome to the native game through JNIManager.receive with an
 * AppActivity.MESSAGE ordinal. The code relies on its owning activity calling onResume, which
 * tries a silent sign-in, and onActivityResult, which finishes the interactive sign-in that signIn
 * starts. A successful sign-in creates achievement and leaderboard clients for that account, and
 * every unlock, score and screen method returns quietly while those clients are null, that is,
 * before a sign-in or after a disconnect. The rest is helpers: a shared progress dialog and toasts
 * posted to the UI thread, a connectivity check, and conversions between an int and four
 * big-endian bytes.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evvolia.playmaze.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.cocos2dx.cpp.AppActivity;

/**
 * Keeps the sign-in state and the per-account Play Games clients as instance fields; all callbacks
 * run on the main thread, so the fields are read and written without locking.
 */
public class GooglePlayGameService
{
    private final String TAG = "GooglePlayGameService";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on these values,
     * so each must stay distinct from the others and from any other request code the same activity
     * uses.
     */
    private final int RC_WAIT_ROOM = 9001;
    private final int RC_ACHIVEMENT = 9002;
    private final int RC_LEADERBOARD = 9003;
    private final int RC_SELECT_PLAYERS = 9004;
    private final int RC_INVITE_INBOX = 9005;
    private final int RC_SIGN_IN = 9006;

    /**
     * Set true on every successful connect and false when a games screen reports
     * RESULT_RECONNECT_REQUIRED; onDisconnected does not change it.
     */
    private boolean _isConnect = false;
    /**
     * Set by signOut before the sign-out task starts and never cleared in this class; it is public
     * so the owning activity can read it.
     */
    public boolean mExplicitSignOut  = false;
    /** True from the sign-in screen's start until its result arrives. */
    public boolean mInSignInFlow = false;
    private boolean _cancelWaiting = false;

    /**
     * The account the clients below were built for; onConnect compares it by reference to skip
     * rebuilding the clients for the same account object.
     */
    private GoogleSignInAccount mSignedInAccount = null;
    /**
     * Created once in the constructor and kept for the life of this object; signIn, signOut and
     * signInSilently do nothing while it is null.
     */
    private GoogleSignInClient mGoogleSignInClient = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    /**
     * Supplies resources, the UI thread and activity results for nearly every method, so it must
     * be non-null before any of them runs.
     */
    Activity _activity;

    /**
     * Static, so one dialog is shared by every instance; null means no dialog is shown or pending,
     * and the show methods check it to avoid stacking dialogs.
     */
    static ProgressDialog waitDialog = null;
    /**
     * Holds a MESSAGE ordinal naming a screen to open once a new account connects; onConnect
     * compares it with the SHOW_ACHIEVEMENTS and SHOW_LEADERBOARDS ordinals and resets it to 0.
     */
    private int _signInWith = 0;

    /**
     * Builds a sign-in client with the default games scopes but does not sign in; that starts with
     * onResume or signIn.
     */
    public GooglePlayGameService(Activity activity)
    {
        _activity = activity;

        GoogleSignInOptions signInOption = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOption);
    }

    /**
     * Called with the account from a silent or an interactive sign-in; when the same account
     * object arrives twice, only the connect flag is set and the native side gets no second
     * SIGNIN_SUCCESS.
     */
    private void onConnect(GoogleSignInAccount signInAccount)
    {
        _isConnect = true;
        if (mSignedInAccount != signInAccount)
        {
            mSignedInAccount = signInAccount;
            // The clients are assigned before the screen requests below, because showAchievements
            // and showLeaderboards return early while their client is null.
            mAchievementsClient = Games.getAchievementsClient(_activity, signInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(_activity, signInAccount);

            if (_signInWith == AppActivity.MESSAGE.SHOW_ACHIEVEMENTS.ordinal())
            {
                showAchievements();
            }
            else if (_signInWith == AppActivity.MESSAGE.SHOW_LEADERBOARDS.ordinal())
            {
                showLeaderboards();
            }

            // Sent after any requested screen has been started, so the native side learns of the
            // sign-in after the games screen has been asked for.
            JNIManager.receive(AppActivity.MESSAGE.SIGNIN_SUCCESS.ordinal());
            _signInWith = 0;
        }
    }

    /**
     * Drops the clients so later unlock, score and screen calls become no-ops, then reports
     * SIGNIN_FAIL; signOut also ends here, so an explicit sign-out reaches the native side as
     * SIGNIN_FAIL.
     */
    private void onDisconnected()
    {
        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;

        JNIManager.receive(AppActivity.MESSAGE.SIGNIN_FAIL.ordinal());
    }

    /**
     * Tries to restore a previous sign-in without any UI; success goes to onConnect and failure to
     * onDisconnected.
     */
    private void signInSilently()
    {
        if(_activity == null || mGoogleSignInClient == null)
            return;

        // Passing the activity scopes the listener to the activity's lifecycle, so the Tasks
        // library removes it when the activity stops and a late result is not delivered.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(_activity, new OnCompleteListener<GoogleSignInAccount>()
        {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task)
            {
                if (task.isSuccessful())
                {
                    onConnect(task.getResult());
                }
                else
                {
                    onDisconnected();
                }
            }
        });
    }

    /**
     * Starts the interactive Google sign-in screen, whose result comes back to onActivityResult
     * under RC_SIGN_IN; with a null client nothing happens.
     */
    void signIn()
    {
        if (mGoogleSignInClient != null)
        {
            try
            {
                Intent intent = mGoogleSignInClient.getSignInIntent();
                _activity.startActivityForResult(intent, RC_SIGN_IN);
                // Set only after the launch call returns, so a launch that throws leaves the flag
                // false and nothing waits for a result.
                mInSignInFlow = true;
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Signs out the current Google account; onDisconnected runs when the task finishes, whether it
     * succeeded or not.
     */
    void signOut()
    {
        if (mGoogleSignInClient == null)
        {
            return;
        }

        mExplicitSignOut = true;
        mGoogleSignInClient.signOut().addOnCompleteListener(_activity, new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                onDisconnected();
            }
        });
    }

    /**
     * Runs a silent sign-in each time the activity resumes, so a session revoked elsewhere is
     * detected and reported.
     */
    public void onResume()
    {
        signInSilently();
    }

    /**
     * Request codes other than the three handled here fall through the switch and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case RC_LEADERBOARD:
            case RC_ACHIVEMENT:
                // The games screens return RESULT_RECONNECT_REQUIRED when the player signed out
                // from inside them; signing out here makes the local state follow, and the native
                // side then receives SIGNIN_FAIL.
                if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
                {
                    _isConnect = false;
                    signOut();
                }
                break;

            case RC_SIGN_IN:
                // Cleared before the result is parsed, so the flag is reset even when no result
                // can be read from the intent.
                mInSignInFlow = false;
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                // A null result reports neither success nor failure, so the native side hears
                // nothing for that attempt.
                if (result != null)
                {
                    if (result.isSuccess())
                    {
                        onConnect(result.getSignInAccount());
                    }
                    else
                    {
                        onDisconnected();
                    }
                }
                break;
        }
    }

    /**
     * Asks the achievements client for the standard achievements screen and launches it under
     * RC_ACHIVEMENT, so a reconnect-required result is handled in onActivityResult.
     */
    void showAchievements()
    {
        if(mAchievementsClient == null)
            return;

		// Only a success listener is attached, so if fetching the intent fails, no screen opens
		// and nothing is reported.
		mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
		{
			@Override
			public void onSuccess(Intent intent)
			{
                try
                {
                    _activity.startActivityForResult(intent, RC_ACHIVEMENT);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
			}
		});
    }

    /**
     * Maps a MESSAGE to an achievement id stored as a string resource, unlocks it on the server,
     * and on completion sends the same MESSAGE ordinal back to the native side; messages without a
     * case do nothing, and value is read only by ACHIEVEMENT_MULTI_1000WIN.
     */
    void sendAchievement(AppActivity.MESSAGE message, int value)
    {
        if(mAchievementsClient == null)
            return;

        switch (message)
        {
            case ACHIEVEMENT_1STAGE:
                // unlockImmediate waits for the server instead of queueing the unlock locally;
                // repeating an unlock for an achievement that is already unlocked leaves it
                // unlocked.
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_1st_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        // An onComplete callback runs only on a finished task, so isComplete() is
                        // true here and the message goes back whether the unlock succeeded or
                        // failed; the same pattern repeats in each case below.
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_3STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_3rd_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_3STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_3STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_5STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_5th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_5STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_5STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_10STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_10th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_10STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_10STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_30STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_30th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_30STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_30STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_50STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_50th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_50STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_50STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_100STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_100th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_100STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_100STAGE.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_300STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_300th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_300STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_300STAGE.ordinal());
                        }
                    }
                });
                break;

            case ACHIEVEMENT_500STAGE:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_500th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_500STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_500STAGE.ordinal());
                        }
                    }
                });
                break;

            case ACHIEVEMENT_1000STAGE:
                // The 1000-stage message unlocks the achievement stored under the all-stage-clear
                // resource id.
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_all_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1000STAGE.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1000STAGE.ordinal());
                        }
                    }
                });
                break;

            case ACHIEVEMENT_10STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_10_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_10STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_10STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_100STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_100_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_100STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_100STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_300STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_300_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_300STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_300STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_500STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_500_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_500STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_500STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_1000STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_1000_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1000STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_1000STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_2000STAR:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_2000_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_2000STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_2000STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_3000STAR:
                // The 3000-star message unlocks the achievement stored under the all-star resource
                // id.
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_all_star_get)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_3000STAR.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_3000STAR.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_MULTI_1WIN:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_1st_win)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_1WIN.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_1WIN.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_MULTI_3WIN:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_3rd_win)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_3WIN.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_3WIN.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_MULTI_10WIN:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_10th_win)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_10WIN.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_10WIN.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_MULTI_100WIN:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_100th_win)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_100WIN.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_100WIN.ordinal());
                        }
                    }
                });
                break;
            // The only incremental achievement here: value is the player's total count, not a step
            // added, and the same value is also submitted as a score to the multiplayer ranking
            // leaderboard.
            case ACHIEVEMENT_MULTI_1000WIN:
                // setStepsImmediate only runs for a positive count; with value 0 or below, only
                // the leaderboard submission happens.
                if (value > 0)
                {
                    // For example, value 250 sets the achievement's progress to 250 steps; the
                    // Games API does not lower steps already recorded, so resending an older,
                    // smaller count leaves the progress as it was.
                    mAchievementsClient.setStepsImmediate(_activity.getResources().getString(R.string.achievement_1000th_win), value).addOnCompleteListener(new OnCompleteListener<Boolean>()
                    {
                        @Override
                        public void onComplete(Task<Boolean> task)
                        {
                            if (task.isComplete())
                            {
                                JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_MULTI_1000WIN.ordinal());
                            }
                            else if (task.isSuccessful())
                            {
                            }
                        }
                    });
                }
                // The score is submitted even when value is not positive, but only if the
                // leaderboards client exists; the whole case is skipped while the achievements
                // client is null, because of the early return at the top.
                if(mLeaderboardsClient != null)
                {
                    // submitScore has no listener, so a failed submission is not reported to the
                    // native side.
                    mLeaderboardsClient.submitScore(_activity.getResources().getString(R.string.leaderboard_multi_ranking), value);
                }
                break;

            case ACHIEVEMENT_DARK_STAGE2:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_mode_2nd_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE2.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE2.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_DARK_STAGE100:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_mode_100th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE100.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE100.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_DARK_STAGE300:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_mode_300th_stage_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE300.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_STAGE300.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_DARK_PERFECT1:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_1st_perfect_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT1.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT1.ordinal());
                        }
                    }
                });
                break;
            case ACHIEVEMENT_DARK_PERFECT100:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_100th_perfect_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT100.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT100.ordinal());
                        }
                    }
                });
                break;

            case ACHIEVEMENT_DARK_PERFECT300:
                mAchievementsClient.unlockImmediate(_activity.getResources().getString(R.string.achievement_dark_300th_perfect_clear)).addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isComplete())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT300.ordinal());
                        }
                        else if (task.isSuccessful())
                        {
                            JNIManager.receive(AppActivity.MESSAGE.ACHIEVEMENT_DARK_PERFECT300.ordinal());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Submits a time-attack score; it is skipped without notice when no account is signed in, and
     * the server keeps the better score by the leaderboard's own ordering.
     */
    public void sendTimeAttackData(int time)
    {
        if(mLeaderboardsClient == null)
            return;

        mLeaderboardsClient.submitScore(_activity.getResources().getString(R.string.leaderboard_time_attack), time);
    }

    /**
     * Submits the dark-mode point total to its leaderboard under the same sign-in rule as
     * sendTimeAttackData.
     */
    public void sendDarkModeTotalPointData(int totalPoint)
    {
        if(mLeaderboardsClient == null)
            return;

        mLeaderboardsClient.submitScore(_activity.getResources().getString(R.string.leaderboard_darkmode_ranking),  totalPoint);
    }

    /**
     * Opens the screen listing every leaderboard of the game, launched under RC_LEADERBOARD so a
     * reconnect-required result signs out like the achievements screen.
     */
    void showLeaderboards()
    {
        if(mLeaderboardsClient == null)
            return;

        mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>()
        {
            @Override
            public void onSuccess(Intent intent)
            {
                try
                {
                    _activity.startActivityForResult(intent, RC_LEADERBOARD);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Shows a modal, non-cancelable progress dialog; the dialog is created inside a runnable
     * posted to the UI thread, so waitDialog stays null until that runnable runs.
     */
    private void showWaitDialog()
    {
        if(waitDialog != null)
            return;

        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The final argument makes the progress indeterminate; the dialog has an empty
                // title and shows only the please-wait text.
                waitDialog = ProgressDialog.show(_activity, "", _activity.getResources().getString(R.string.please_wait), true);
            }
        });
    }

    /**
     * Same as showWaitDialog, except the back key can dismiss this dialog.
     */
    private void showWaitDialogCancelable()
    {
        if(waitDialog != null)
            return;

        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                waitDialog = ProgressDialog.show(_activity, "", _activity.getResources().getString(R.string.please_wait), true);
                // Cancel is set after show, so the dialog is cancelable from the moment it appears
                // on screen.
                waitDialog.setCancelable(true);
                // The cancel listener does nothing and leaves waitDialog set, so the next show
                // call is skipped until dissmissWaitDialog runs.
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                });
            }
        });
    }

    /**
     * Can be called from any thread; the work is posted to the UI thread because a dialog must be
     * dismissed there.
     */
    public void dissmissWaitDialog()
    {
        if(waitDialog == null)
            return;

        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The field is checked again inside the runnable, because it may have changed
                // between posting and running.
                if(waitDialog != null && waitDialog.isShowing())
                {
                    waitDialog.dismiss();
                }

                // Cleared even when the dialog was no longer showing, so the next show call
                // creates a new dialog.
                waitDialog = null;
            }
        });
    }

    private void log(String msg)
    {
    }

    /**
     * Closes any activity this activity started with RC_WAIT_ROOM; if none is running, the call
     * has no effect.
     */
    public void onBackPressed()
    {
        _activity.finishActivity(RC_WAIT_ROOM);
    }

    /**
     * Posts the toast to the UI thread, so the method can be called from any thread; text is final
     * so the runnable can capture it.
     */
    void toast(final String text)
    {
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(_activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void debugToast(String text)
    {
    }

    private void levelDebugToast(String text)
    {
    }

    /**
     * Reads four bytes as a big-endian int, for example {0, 0, 1, 0} gives 256; the input must
     * have exactly four bytes, since more overflow the buffer and fewer leave getInt short of
     * data, and both throw.
     */
    private int byteArray2int(byte[] by)
    {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.put(by);
        // flip moves the read position back to the start, so getInt reads the bytes just written.
        buffer.flip();
        return buffer.getInt();
    }

    /**
     * Inverse of byteArray2int, for example 256 gives {0, 0, 1, 0}; array() returns the buffer's
     * whole four-byte backing array.
     */
    private byte[] int2byteArray(int value)
    {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(value);
        return buffer.array();
    }

    /**
     * When offline, shows the disconnect toast and sends NETWORK_DISCONNECT to the native side;
     * when online, it does nothing.
     */
    private void checkNetwork()
    {
        if(checkNetworkState() == false)
        {
            toast(_activity.getResources().getString(R.string.network_disconnect));
            JNIManager.receive(AppActivity.MESSAGE.NETWORK_DISCONNECT.ordinal());
            return;
        }
    }

    /* Make int to  byte[] */
    static final byte[] con_tobyte(int n)
    {
        // Same big-endian layout as int2byteArray, built with masks and unsigned shifts, for
        // example 0x01020304 gives {1, 2, 3, 4}; >>> keeps the top byte from being sign-filled
        // before the cast.
        return new byte[]{(byte) ((n & 0xFF000000) >>> 24), (byte) ((n & 0xFF0000) >>> 16), (byte) ((n & 0xFF00) >>> 8), (byte) (n & 0xFF)};
    }

    /* Make byte[] to  int */
    static final int con_makeint(byte array0, byte array1, byte array2, byte array3)
    {
        // Masking each byte with 0xFF stops sign extension, so a byte of -1 in the last place adds
        // 255 rather than setting every bit; bytes {1, 2, 3, 4} give 0x01020304.
        return (array0 & 0xFF) << 24 | (array1 & 0xFF) << 16 | (array2 & 0xFF) << 8 | (array3 & 0xFF);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; every other
     * case returns false.
     */
    public boolean checkNetworkState()
    {
        boolean check = false;
        try
        {
            // The base context supplies the system service.
            ConnectivityManager manager = (ConnectivityManager) _activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active; the call on null
                // then throws, the catch below absorbs it, and check stays false.
                if (networkInfo.isConnected())
                {
                    check = true;
                }
            }
            else
            {
                check = false;
            }
        }
        catch (NullPointerException e)
        {
        }
        return check;
    }

    private void addFlag()
    {
    }

    private void clearFlags()
    {
    }
}
