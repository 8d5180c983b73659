/*
 * Stand-in for the mobile ads SDK's banner view: no ad network is asked; a loaded ad shows as a
 * plain yellow box with the word "Ad". It prints when it is shown or hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility != getVisibility())
			System.out.println("[ads] " + mAdUnitId + (visibility == VISIBLE ? " shown" : " hidden"));
		super.setVisibility(visibility);
	}

	public void loadAd(AdRequest request) {
		if (mAdUnitId == null || mAdSize == null)
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		setText("Ad");
		// Unlike the ads SDK, which loads over the network and calls back later, this stub calls
		// onAdLoaded before loadAd returns.
		if (mAdListener != null)
			mAdListener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		setText("");
	}
}
