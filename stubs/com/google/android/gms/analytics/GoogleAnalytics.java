// Stand-in for the analytics SDK (com.google.android.gms:play-services-analytics), which Maven Central
// does not serve whole: only the members the app calls. Its trackers send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	/**
	 * The tracking ID is ignored here, while the SDK ties each tracker to it.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
