// Stand-in for Google Analytics (not served as a jar; the analytics service is not rebuilt).
package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in: hands out trackers that send nothing anywhere. */
public final class GoogleAnalytics {
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/**
	 * Each call makes a new object, where the SDK returns one shared instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context.getApplicationContext());
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** The tracker configuration is named by its XML resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker(context.getResources().getResourceEntryName(configResId));
	}
}
