/*
 * Runs FacebookManager against the SDK with and without a token cached by an earlier login. It
 * checks login and logout messages, the login screen on a fresh install, the feed dialog's link,
 * and restoring a session from saved state. Each test first clears the SDK's static state so that
 * every launch starts as a new process.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.AccessTokenSource;
import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.facebook.widget.WebDialog;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppTestCase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

public class FacebookManagerTest extends AppTestCase {
	/**
	 * The SDK keeps the first application it saw, and its broadcast manager, for the process; each
	 * test here is a new process with a new application.
	 */
	@Before
	public void newProcess() {
		// Without these resets, the active session, context and broadcast manager from an earlier
		// test would carry into this one.
		Session.setActiveSession(null);
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	/** A token as an earlier login leaves it in the Facebook SDK's cache. */
	static void cacheToken() {
		Bundle token = new Bundle();
		TokenCachingStrategy.putToken(token, "cached-token");
		// The token expires one hour after now (3600000 ms), so the SDK treats it as valid and
		// opens the session at launch.
		TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 3600000L));
		TokenCachingStrategy.putLastRefreshDate(token, new Date());
		TokenCachingStrategy.putSource(token, AccessTokenSource.WEB_VIEW);
		TokenCachingStrategy.putPermissions(token, List.of("public_profile"));
		new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(token);
	}

	@Test
	public void aCachedSessionOpensAtStartAndLogsOut() {
		cacheToken();
		launch();
		assertEquals(1, count("FACEBOOK_LOGIN_SUCCESS"));
		// Checks that the logging behaviours exclude INCLUDE_ACCESS_TOKENS once the manager is
		// running.
		assertFalse(Settings.getLoggingBehaviors().contains(LoggingBehavior.INCLUDE_ACCESS_TOKENS));
		activity._fbManager.logout();
		settle();
		assertEquals(1, count("FACEBOOK_LOGOUT_SUCCESS"));
	}

	@Test
	public void loginOnAFreshInstallOpensTheLoginScreen() {
		launch();
		activity._fbManager.login();
		settle();
		assertEquals("com.facebook.LoginActivity", nextStarted().getComponent().getClassName());
	}

	/**
	 * Searches the view tree depth first and returns the first WebView found, or null if the tree
	 * has none.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void postingShowsTheFeedDialogWithTheStoreLink() {
		cacheToken();
		launch();
		activity._fbManager.postNaver();
		settle();
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		String url = shadowOf(findWebView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
		assertTrue(url, url.contains("/dialog/feed"));
		// The link must appear url-encoded and be followed by '&', which shows the whole store
		// link is one parameter value.
		assertTrue(url, url.contains("link=" + Uri.encode("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=41465") + "&"));
	}

	@Test
	public void postingWithoutALoginShowsNothing() {
		launch();
		activity._fbManager.postGoogle();
		settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSavedSessionIsRestoredOnReCreation() {
		cacheToken();
		launch();
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		controller.pause().stop().destroy();
		// With the cache and the active session cleared, the saved Bundle is the only place the
		// restored token can come from.
		new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).clear();
		Session.setActiveSession(null);
		controller = Robolectric.buildActivity(AppActivity.class).setup(saved);
		activity = controller.get();
		settle();
		assertEquals("cached-token", Session.getActiveSession().getAccessToken());
	}
}
