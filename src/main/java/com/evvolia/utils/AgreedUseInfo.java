/*
 * Opens the shared agreement dialog from AgreedPersonInfo under its own key, with its own title
 * and text, so this agreement is stored apart from the other.
 */
package com.evvolia.utils;

import android.app.Activity;

import com.evvolia.playmaze.R;

/**
 * The agreement to the collection of personal data. Once the player agrees, the dialog does not
 * open again.
 */
public class AgreedUseInfo {
	/**
	 * onAgreed, when not null, runs once the player has agreed.
	 */
	public static void openAgreedDialog(Activity activity, Runnable onAgreed) {
		AgreedPersonInfo.open(activity, "use_info", R.string.agreed_use_info_title, R.string.agreed_use_info_text, onAgreed);
	}
}
