/*
 * Launches the app and checks the ad views and the consent flow through native messages and the
 * JNIManager consent calls. It covers the visibility of the banner and the middle ad, gravity on a
 * short screen, showing and reloading the interstitial, and asking for consent once.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.AppTestCase;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdmobTest extends AppTestCase {
	@Test
	public void bannerAndMiddleAdNeverShowTogether() {
		launch();
		Admob admob = activity._admob;
		assertEquals(View.GONE, admob._bannerView.getVisibility());
		assertEquals(View.GONE, admob._middleView.getVisibility());
		send(MESSAGE.ADMOB_BANNER_SHOW);
		assertEquals(View.VISIBLE, admob._bannerView.getVisibility());
		assertEquals("Ad", admob._bannerView.getText().toString());
		// Showing the middle ad hides the banner, and showing the banner hides the middle ad, so
		// at most one of them is visible.
		send(MESSAGE.ADMOB_MIDDLE_SHOW);
		assertEquals(View.GONE, admob._bannerView.getVisibility());
		assertEquals(View.VISIBLE, admob._middleView.getVisibility());
		send(MESSAGE.ADMOB_BANNER_SHOW);
		assertEquals(View.GONE, admob._middleView.getVisibility());
		send(MESSAGE.ADMOB_BANNER_HIDE);
		assertEquals(View.GONE, admob._bannerView.getVisibility());
		send(MESSAGE.ADMOB_MIDDLE_SHOW);
		send(MESSAGE.ADMOB_MIDDLE_HIDE);
		assertEquals(View.GONE, admob._middleView.getVisibility());
	}

	@Test
	public void aShortScreenTakesTheBannerToTheOtherGravity() {
		launch();
		// A separate Admob is used so that its banner's layout params can be read apart from the
		// app's own banner.
		Admob admob = new Admob(activity);
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// With the threshold one pixel above the screen height, the screen counts as short and the
		// banner goes to BOTTOM; with the threshold equal to the height, it stays at TOP.
		admob.createBannerAd(Gravity.TOP, "unit", Gravity.BOTTOM, height + 1);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) admob._bannerView.getLayoutParams()).gravity);
		admob.createBannerAd(Gravity.TOP, "unit", Gravity.BOTTOM, height);
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) admob._bannerView.getLayoutParams()).gravity);
	}

	@Test
	public void theInterstitialShowsOnceLoadedAndTheNextLoadsAfterIt() {
		launch();
		Admob admob = activity._admob;
		InterstitialAd first = admob._fullAd;
		assertNotNull(first);
		send(MESSAGE.ADMOB_INTERSTITIAL_SHOW);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		// Dismissing the dialog triggers onAdDismissedFullScreenContent, which clears _fullAd and
		// starts the next load.
		shown.dismiss();
		settle();
		assertNotSame(first, admob._fullAd);
		assertNotNull(admob._fullAd);
	}

	@Test
	public void theInterstitialDoesNothingBeforeItHasLoaded() {
		launch();
		// Clearing _fullAd imitates the time before the first load completes.
		activity._admob._fullAd = null;
		send(MESSAGE.ADMOB_INTERSTITIAL_SHOW);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void consentFlowAsksOnceAndThenOffersPrivacyOptions() {
		launch();
		assertFalse(JNIManager.ump_getConsentProcessEnd());
		assertFalse(JNIManager.ump_getConsentOn());
		JNIManager.ump_consentRequest();
		settle();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(form.isShowing());
		assertFalse(JNIManager.ump_getConsentProcessEnd());
		// Agreeing in the form ends the flow; after that, the privacy options become required.
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(JNIManager.ump_getConsentProcessEnd());
		assertTrue(JNIManager.ump_getConsentOn());

		// A new Admob shares the stored consent, so its request ends without showing another form,
		// and the latest dialog is still the first one.
		Admob next = new Admob(activity);
		next.consentRequest();
		settle();
		assertTrue(next.getConsentProcessEnd());
		assertEquals(form, ShadowDialog.getLatestDialog());
		JNIManager.ump_showPrivacyOptions();
		assertNotSame(form, ShadowDialog.getLatestDialog());
	}
}
