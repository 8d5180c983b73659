/*
 * Builds, without starting it, the view Intent for a fixed page link.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.net.Uri;

/**
 * The game's Facebook page, the same one FacebookManager.facebookPage() opens.
 */
public class FacebookPage {
	static final String PAGE_URL = "https://facebook.com/examplegamespage";

	/**
	 * Gives the Intent that views the page; newTask is for a caller that starts it from outside an
	 * activity's task.
	 */
	public static Intent openFacebookPage(boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL));
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an activity.
		if (newTask)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
