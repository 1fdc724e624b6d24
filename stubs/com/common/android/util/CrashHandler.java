// Replacement for CrashHandler of the maker's utility library com.common.android.util, which can't
// be had: the two members the app calls (behind a constant that keeps them off).
package com.common.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

/** Saves an uncaught exception's stack trace in the app's files, then hands it on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOG_NAME = "crash.log";
	private final Thread.UncaughtExceptionHandler previous;
	private final File log;

	public CrashHandler(Context context) {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		log = new File(context.getFilesDir(), LOG_NAME);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try (PrintWriter w = new PrintWriter(new FileWriter(log))) {
			e.printStackTrace(w);
		} catch (IOException ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}

	/** Logs a trace saved by an earlier crash and removes it. */
	public static void checkCrashLog(Activity activity) {
		File saved = new File(activity.getFilesDir(), LOG_NAME);
		try {
			if (saved.exists()) {
				Log.e("CrashHandler", new String(Files.readAllBytes(saved.toPath())));
			}
		} catch (IOException ignored) {
		}
		saved.delete();
	}
}
