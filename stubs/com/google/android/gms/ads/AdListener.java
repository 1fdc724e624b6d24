// Stand-in for the Google Mobile Ads SDK (not served as a jar; ad services are not rebuilt).
package com.google.android.gms.ads;

/** Stand-in: the interstitial's events, each a no-op until overridden. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
