/*
 * Shows a one-time agreement dialog and stores each agreement under its own key in one private
 * preferences file. Once the player agrees, later opens return at once.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evvolia.playmaze.R;

/**
 * The agreement to personal data being given to third parties. Once the player agrees, the dialog
 * does not open again.
 */
public class AgreedPersonInfo {
	static final String PREFS = "agreed";

	/**
	 * onAgreed, when not null, runs once the player has agreed.
	 */
	public static void openAgreedDialog(Activity activity, Runnable onAgreed) {
		open(activity, "person_info", R.string.agreed_person_info_title, R.string.agreed_person_info_text, onAgreed);
	}

	/**
	 * key tells the agreements apart inside PREFS; AgreedUseInfo calls this with a different key,
	 * so each agreement is remembered separately.
	 */
	static void open(Activity activity, final String key, int title, int text, final Runnable onAgreed) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		// onAgreed does not run on this path, so an agreement given earlier triggers nothing on
		// later launches.
		if (prefs.getBoolean(key, false))
			return;
		// Without a cancel option and with only a positive button, the dialog can close only when
		// the player agrees.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// apply updates the in-memory value at once and writes to disk later, so a
						// second open in the same process already sees the agreement.
						prefs.edit().putBoolean(key, true).apply();
						if (onAgreed != null)
							onAgreed.run();
					}
				})
				.show();
	}
}
