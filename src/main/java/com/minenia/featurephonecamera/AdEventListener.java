/*
 * Reacts to the interstitial closing by reading and writing MainActivity's shared fields, so the
 * activity's interstitialAd and adRequest must exist before any ad can close.
 */
package com.minenia.featurephonecamera;

import com.google.android.gms.ads.AdListener;

/**
 * Follows the interstitial: once it closes, a requested back finishes the activity; otherwise the
 * tap count starts again and the next ad is loaded.
 */
class AdEventListener extends AdListener {

	final MainActivity activity;

	AdEventListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onAdClosed() {
		if (activity.backRequested) {
			activity.finish();
		} else {
			activity.adCount = 0;
			activity.interstitialAd.loadAd(activity.adRequest);
		}
	}
}
