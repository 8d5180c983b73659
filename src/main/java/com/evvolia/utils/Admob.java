/*
 * Adds ad views on top of the activity's content and keeps one interstitial loaded, while also
 * driving the consent form. Each AdView is sized from its AdSize, added with GONE visibility and
 * loaded at once, so a later show call only flips visibility. The interstitial is reloaded after
 * every dismissal, which keeps _fullAd filled between showings. Consent runs as two chained
 * asynchronous steps, and their end is exposed only through the polled flag _consentProcessEnd.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The ads over the game view (a banner, a middle ad and an interstitial) and the ad consent flow.
 * The banner and the middle ad start hidden. The *OnlyView calls may come from the native
 * game's thread, so they change the views on the UI thread.
 */
public class Admob {
	Activity _activity;
	AdView _bannerView = null;
	AdView _middleView = null;
	InterstitialAd _fullAd = null;
	String _fullAdUnitId = null;
	ConsentInformation _consentInformation;
	/**
	 * Set only by consentRequest's callbacks and read through getConsentProcessEnd; it never goes
	 * back to false.
	 */
	boolean _consentProcessEnd = false;

	public Admob(Activity activity) {
		_activity = activity;
		_consentInformation = UserMessagingPlatform.getConsentInformation(activity);
	}

	/**
	 * The banner stands at gravity; on a screen less than minScreenHeight pixels high it stands at
	 * smallScreenGravity instead.
	 */
	public void createBannerAd(int gravity, String unitId, int smallScreenGravity, int minScreenHeight) {
		// The comparison is strict. For example, with a 800-pixel-high screen, a minScreenHeight
		// of 801 picks smallScreenGravity, while 800 keeps gravity.
		if (_activity.getResources().getDisplayMetrics().heightPixels < minScreenHeight)
			gravity = smallScreenGravity;
		_bannerView = createAdView(AdSize.BANNER, gravity, unitId, null);
	}

	public void createMiddleAd(AdSize size, int gravity, String unitId, AdListener listener) {
		_middleView = createAdView(size, gravity, unitId, listener);
	}

	AdView createAdView(AdSize size, int gravity, String unitId, AdListener listener) {
		AdView adView = new AdView(_activity);
		adView.setAdSize(size);
		adView.setAdUnitId(unitId);
		if (listener != null)
			adView.setAdListener(listener);
		// Hidden before it is added, so the ad loads unseen until bannerOnlyView or middleOnlyView
		// shows it.
		adView.setVisibility(View.GONE);
		// The layout is sized in pixels from the AdSize for this activity's density and placed by
		// gravity over the existing content.
		_activity.addContentView(adView, new FrameLayout.LayoutParams(size.getWidthInPixels(_activity), size.getHeightInPixels(_activity), gravity));
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	public void createFullAd(String unitId) {
		_fullAdUnitId = unitId;
		loadFullAd();
	}

	/**
	 * Once an interstitial has closed, the next one is loaded.
	 */
	void loadFullAd() {
		// _fullAd stays null until onAdLoaded runs, so fullOnlyView before then shows nothing.
		InterstitialAd.load(_activity, _fullAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				_fullAd = interstitialAd;
				_fullAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Cleared before the reload, so fullOnlyView does nothing until the next
						// ad has finished loading.
						_fullAd = null;
						loadFullAd();
					}
				});
			}
		});
	}

	public void pause() {
		if (_bannerView != null)
			_bannerView.pause();
		if (_middleView != null)
			_middleView.pause();
	}

	public void resume() {
		if (_bannerView != null)
			_bannerView.resume();
		if (_middleView != null)
			_middleView.resume();
	}

	public void destroy() {
		if (_bannerView != null)
			_bannerView.destroy();
		if (_middleView != null)
			_middleView.destroy();
	}

	public void bannerOnlyView(boolean show) {
		setVisible(_bannerView, show);
	}

	public void middleOnlyView(boolean show) {
		setVisible(_middleView, show);
	}

	void setVisible(final AdView adView, final boolean show) {
		// A view that was never created is ignored; this check runs on the caller's thread, before
		// anything is posted.
		if (adView == null)
			return;
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Shows the interstitial when one has loaded; otherwise nothing happens.
	 */
	public void fullOnlyView() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// _fullAd is read when the Runnable runs on the UI thread, not when fullOnlyView
				// is called.
				if (_fullAd != null)
					_fullAd.show(_activity);
			}
		});
	}

	/**
	 * Updates the consent information, then shows the consent form when it is required. The flow
	 * has ended once the form is dismissed, or at once when no form is required or the update
	 * failed.
	 */
	public void consentRequest() {
		_consentInformation.requestConsentInfoUpdate(_activity, new ConsentRequestParameters.Builder().build(),
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						UserMessagingPlatform.loadAndShowConsentFormIfRequired(_activity, new ConsentForm.OnConsentFormDismissedListener() {
							@Override
							public void onConsentFormDismissed(FormError formError) {
								// Set even when formError is non-null, so the flag marks that the
								// flow is over, not that consent was given.
								_consentProcessEnd = true;
							}
						});
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError error) {
						// A failed update also ends the flow, so a caller polling
						// getConsentProcessEnd is not left waiting.
						_consentProcessEnd = true;
					}
				});
	}

	public void showPrivacyOptions() {
		UserMessagingPlatform.showPrivacyOptionsForm(_activity, new ConsentForm.OnConsentFormDismissedListener() {
			@Override
			public void onConsentFormDismissed(FormError formError) {
			}
		});
	}

	public boolean getConsentProcessEnd() {
		return _consentProcessEnd;
	}

	/**
	 * True when the player is to be offered the privacy options.
	 */
	public boolean getConsentOn() {
		// Reads the status the last consent update left; before any update completes, this is not
		// REQUIRED.
		return _consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}
}
