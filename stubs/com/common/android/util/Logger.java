// Replacement for Logger of the maker's utility library com.common.android.util, which can't be
// had: the two calls the app makes, on android.util.Log.
package com.common.android.util;

import android.util.Log;

public final class Logger {

	private Logger() {
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}
}
