/*
 * Stand-in for the mobile ads SDK's callback of a full screen ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}
}
