// Stand-in for the Google Mobile Ads SDK (not served as a jar; ad services are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in: no network and nothing drawn. loadAd makes it loaded at once; show, when loaded,
 * tells opened then closed, and it is loaded no more until the next loadAd.
 */
public final class InterstitialAd {
	private AdListener listener = new AdListener() {
	};
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("InterstitialAd", "shown: " + adUnitId);
			listener.onAdOpened();
			// Closed follows opened at once; in the SDK it comes only when the user dismisses the
			// ad.
			listener.onAdClosed();
		}
	}
}
