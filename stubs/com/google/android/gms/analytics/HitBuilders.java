// Stand-in for Google Analytics (not served as a jar; the analytics service is not rebuilt).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: a screen view hit is a map holding its hit type. */
public final class HitBuilders {
	private HitBuilders() {
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
