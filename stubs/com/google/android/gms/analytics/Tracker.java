// Stand-in for Google Analytics (not served as a jar; the analytics service is not rebuilt).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in: a hit is written to the log, and nothing is sent anywhere. */
public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Ignored here; the library turns advertising ID collection on or off.
	 */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String name) {
		screenName = name;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + screenName + " " + hit);
	}
}
