/*
 * Stand-in for the mobile ads SDK's interstitial: no ad network is asked; the ad loads on the
 * main thread's next turn and shows as a full screen blue box with the word "Ad", which closes
 * when dismissed. It prints when it has loaded and when it shows.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private FullScreenContentCallback mCallback;
	private boolean mShown = false;

	public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
		// Here the load always succeeds, one main-thread turn later; in the ads SDK it can fail,
		// and the callback's onAdFailedToLoad is called instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				System.out.println("[ads] " + adUnitId + " loaded");
				callback.onAdLoaded(new InterstitialAd());
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		mCallback = callback;
	}

	/** An ad shows once; a second call does nothing. */
	public void show(Activity activity) {
		if (mShown)
			return;
		mShown = true;
		System.out.println("[ads] interstitial shown");
		TextView content = new TextView(activity);
		content.setText("Ad");
		content.setTextColor(Color.WHITE);
		content.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
		content.setGravity(Gravity.CENTER);
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (mCallback != null)
					mCallback.onAdDismissedFullScreenContent();
			}
		});
		dialog.show();
	}
}
