/*
 * Starts a view Intent for a fixed channel link on the given activity and swallows any launch
 * failure.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The studio's YouTube channel.
 */
public class YoutubePage {
	static final String CHANNEL_URL = "https://www.youtube.com/user/examplestudio";

	/**
	 * A failed launch, such as one with no app to view the page, is only printed.
	 */
	public static void openYoutubePage(Activity activity) {
		// Catching Exception also covers ActivityNotFoundException, so the game keeps running when
		// nothing handles the link.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CHANNEL_URL)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
