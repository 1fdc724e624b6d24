// Stand-in for the Google Mobile Ads SDK (not served as a jar; ad services are not rebuilt).
package com.google.android.gms.ads;

/** Stand-in: an ad request carries nothing. */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
