/*
 * Stand-in for the Google Analytics tracker: each hit is merged with the tracker's own values
 * (its tracking id and the current screen name) and kept by the GoogleAnalytics stand-in.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics mAnalytics;
	private final Map<String, String> mParams = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mParams.put("&tid", trackingId);
	}

	public void setScreenName(String screenName) {
		mParams.put("&cd", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		hit.putAll(params);
		mAnalytics.hits.add(hit);
	}
}
