/*
 * Wraps the legacy Facebook SDK session for a cocos2d-x activity and reports login state to native
 * code. The constructor restores or creates the active session, and the host activity must then
 * forward its lifecycle, activity-result and save-state calls here. One shared status callback
 * turns each session state change into a login or logout message sent through JNIManager. Each
 * post method checks that the session is open, builds a feed parameter Bundle and queues a
 * WebDialogRunnable on the UI thread to show the web dialog.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
	final String TAG = "FacebookManager";
	Activity _activity;
    /**
     * Created in the constructor with statusCallback; onResume, onPause, onDestroy and
     * onSaveInstanceState pass their calls on to it.
     */
    private UiLifecycleHelper			uiHelper				= null;
	public FacebookManager(Activity activity, Bundle savedInstanceState)
	{
		_activity	= activity;
		// statusCallback is declared below, but instance field initializers run before the
		// constructor body, so it is already non-null here.
		uiHelper = new UiLifecycleHelper(_activity, statusCallback);
		// Runs before the active session is read below, so any session the helper sets up is seen
		// by that check.
		uiHelper.onCreate(savedInstanceState);
		
		Session session = Session.getActiveSession();
		
        // A session only gets created or restored when none is active yet. This also keeps the
        // later Session.getActiveSession() calls in onStart, onStop and login from returning null.
        if (session == null)
        {
            if (savedInstanceState != null)
            {
                session = Session.restoreSession(_activity, null, statusCallback, savedInstanceState);
            }
            if (session == null)
            {
                session = new Session(_activity);
            }
            Session.setActiveSession(session);
            // CREATED_TOKEN_LOADED means a cached token was found, so the session is opened
            // without login UI and a returning user is logged in silently.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
            {
                session.openForRead(new Session.OpenRequest(_activity).setCallback(statusCallback));
            }
        }

	}

	/**
	 * Shared by uiHelper, restoreSession, every open request here and onStart, so every path
	 * reports state the same way.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback()
	{

		public void call(Session session, SessionState state, Exception exception)
		{
			// Any state other than open, including a failed or cancelled login, is reported to
			// native code as a logout.
			if (session.isOpened())
			{
				JNIManager.Instance.java2cpp(AppActivity.MESSAGE.FACEBOOK_LOGIN_SUCCESS);
			}
			else
			{
				JNIManager.Instance.java2cpp(AppActivity.MESSAGE.FACEBOOK_LOGOUT_SUCCESS);
			}
		}

	};
	
	public void onStart()
	{
		// Paired with onStop so state changes reach native code only while the activity is
		// started; this needs the constructor to have set an active session.
		Session.getActiveSession().addCallback(statusCallback);
	}

	public void onStop()
	{
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	public void onResume()
	{
		uiHelper.onResume();
	}

	public void onPause()
	{
		uiHelper.onPause();
	}
	
	public void onDestroy()
	{
		uiHelper.onDestroy();
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes on the result of the login screen so the session can finish opening and fire
        // statusCallback.
        Session.getActiveSession().onActivityResult(_activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState)
    {
        // Errors are printed, not thrown, so a failure here cannot break the activity's own state
        // saving.
        try
        {
        	Session session = Session.getActiveSession();
    		Session.saveSession(session, outState);
        	uiHelper.onSaveInstanceState(outState);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public void login()
	{
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed (for example newly created) can be opened in
		// place. A closed session cannot be reopened, so the other branch lets openActiveSession
		// build a new active session with login UI allowed. After logout the state is closed, so
		// the second branch runs.
		if (!session.isOpened() && !session.isClosed())
		{
			session.openForRead(new Session.OpenRequest(_activity).setCallback(statusCallback));
		}
		else
		{
			Session.openActiveSession(_activity, true, statusCallback);
		}
	}

	public void logout()
	{
		Session session = Session.getActiveSession();
		if (!session.isClosed())
		{
			// Clearing the cached token means the next constructor finds no CREATED_TOKEN_LOADED
			// session. The state change reaches statusCallback as a logout.
			session.closeAndClearTokenInformation();
		}
	} 
	
	public void facebookPage() {
		try
		{
			// Opened through any app that handles ACTION_VIEW. If none does, startActivity throws,
			// and the exception is caught and printed.
			Uri uri = Uri.parse("https://facebook.com/examplegamespage");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			_activity.startActivity(it);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// 구글
	public void postGoogle() {
        Session session = Session.getActiveSession();
        // The feed dialog needs an open session; without a login nothing is posted.
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "https://play.google.com/store/apps/details?id=com.example.playmaze");
            postParams.putString("picture", ""); //picture link
            
            // The dialog is built and shown on the UI thread, so this method can be called from
            // another thread.
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }		
	}
	/**
	 * Same checks and dialog as postGoogle, with its own fixed name, description and link.
	 */
	public void postTstore() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", "\u8a98\uba83\ufffd\ufffd\uf9e1\uc598\ub9b0\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd"); //page name
            postParams.putString("caption", " ");
            postParams.putString("description", "\ufffd\ufffd\ufffd\ufffd\ufffd\uba78\ufffd\ufffd \ufffd\ufffd\u0449\ufffd\ufffd\ufffd\ufffd\u317a\ub0b5 1:1 \uf9ce\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ub2ff\ufffd\ufffd \u5a9b\ufffd\ufffd\ufffd\u03bd\ufffd\ufffd \u8a98\uba83\ufffd\ufffd \u5bc3\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!"); //contents
            postParams.putString("link", "http://www.tstore.co.kr/userpoc/game/view?pid=0000667532");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }		
	}

	public void postNaver() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }
	}	

	public void postUplus() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }
	}

	public void postOlleh() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }
	}
	
	public void postAmazon() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "http://www.amazon.com/gp/mas/dl/android?p=com.example.playmaze");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }
	}
	
	public void postSamsung() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened())
        {
        	Bundle postParams = new Bundle();
            postParams.putString("name", ""); //page name
            postParams.putString("caption", "");
            postParams.putString("description", ""); //contents
            postParams.putString("link", "http://www.samsungapps.com/appquery/appDetail.as?appId=com.example.playmaze");
            postParams.putString("picture", ""); //picture link
            
            _activity.runOnUiThread(new WebDialogRunnable(_activity, "feed", postParams)); 
        }
	}
	
	/**
	 * A cancelled dialog leaves the object empty. Any other error adds an "error" object holding
	 * the exception class name and message.
	 */
	private void onDialogComplete(Bundle values, FacebookException error)
	{
		try {
			JSONObject json = new JSONObject();
			if (error != null && !(error instanceof FacebookOperationCanceledException))
			{
				JSONObject errorObject = new JSONObject();
				errorObject.put("exceptiontype", error.getClass().getName());
				errorObject.put("exceptionmessage", error.getMessage());
				json.put("error", errorObject);
			}
			json.toString();
		
		} catch (JSONException e)
		{
			// JSONException is only logged, so a bad payload never reaches the caller.
			Log.e(TAG, "onDialogComplete: Error building json payload from dialog result" + e);
		}
	}

	/**
	 * Holds the dialog action and parameters until the UI thread runs it. It also acts as the
	 * dialog's completion listener.
	 */
	private class WebDialogRunnable implements Runnable, WebDialog.OnCompleteListener
	{
		private String _action;
		private Bundle _params;
		private Context _context;

		public WebDialogRunnable(Context context, String action, Bundle params)
		{
			super();
			_action = action;
			_params = params;
			_context = context;
		}

		public void run()
		{
			// The active session is read when run executes, not when the runnable was queued. The
			// dialog therefore uses whatever session is current at that moment.
			WebDialog dialog = new WebDialog.Builder(_context, Session.getActiveSession(), _action, _params).setOnCompleteListener(this).build();
			dialog.show();
		}

		public void onComplete(Bundle values, FacebookException error)
		{
		}
	}	
}
