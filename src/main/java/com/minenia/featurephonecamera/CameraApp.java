/*
 * Holds app-wide camera settings and the most recent share and pick paths, loading them from the
 * default shared preferences when the application starts. Setters update the in-memory field first
 * and then save it with an asynchronous apply(), so readers see the new value at once. Analytics
 * trackers are created on first request and cached for each tracker type.
 */
package com.minenia.featurephonecamera;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;

public class CameraApp extends Application {
	
	private static final String trackerId = AppConstants.GA_TRACKING_ID;
	public static int cameraIndex = 0;
	int cameraCount;
	int currentCamera;
	String pictureSize;
	boolean expandView;
	boolean reduceSave;
	boolean busy;
	boolean forResult;
	String reduceType;
	private SharedPreferences prefs;
	
	String[] lastSharePaths = new String[3];
	String[] lastPickPaths = new String[3];
	
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
		
	/**
	 * Synchronized so two threads asking for the same type cannot both build a tracker; any type
	 * other than the app or global tracker gets the ecommerce configuration.
	 */
	public synchronized Tracker getTracker(TrackerType type) {
		if(!trackers.containsKey(type)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			
			if(type == TrackerType.APP_TRACKER)
				t = analytics.newTracker(trackerId);
			else if(type == TrackerType.GLOBAL_TRACKER)
				t = analytics.newTracker(R.xml.global_tracker);
			else
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			
			trackers.put(type, t);
		}
		return trackers.get(type);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The setters below write through prefs, so they rely on onCreate having already run.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		lastSharePaths[0] = prefs.getString(AppConstants.PREF_LAST_SHARE1, null);
		lastSharePaths[1] = prefs.getString(AppConstants.PREF_LAST_SHARE2, null);
		lastSharePaths[2] = prefs.getString(AppConstants.PREF_LAST_SHARE3, null);
		lastPickPaths[0] = prefs.getString(AppConstants.PREF_LAST_PICK1, null);
		lastPickPaths[1] = prefs.getString(AppConstants.PREF_LAST_PICK2, null);
		lastPickPaths[2] = prefs.getString(AppConstants.PREF_LAST_PICK3, null);
		// Read from the hardware on every start rather than stored.
		cameraCount = Camera.getNumberOfCameras();
		// Defaults to 0 when nothing is saved; the saved index is not checked against cameraCount.
		currentCamera = prefs.getInt(AppConstants.CURRENT_CAMERA, 0);
		pictureSize = prefs.getString(AppConstants.PREF_PICT_SIZE, AppConstants.SIZE_QVGA);
		expandView = prefs.getBoolean(AppConstants.PREF_EXPAND_VIEW, true);
		reduceSave = prefs.getBoolean(AppConstants.PREF_REDUCE_SAVE, false);
		reduceType = prefs.getString(AppConstants.PREF_REDUCE_TYPE, AppConstants.SCALE_CENTER_CROP);
		busy = false;
	}
	
	public String getCameraDirectory() {
		// The result is the public DCIM path, a separator, then the camera_dir_name string; the
		// directory itself is not created here.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() +
				File.separator + this.getString(R.string.camera_dir_name);
	}
	
	public void setCurrentCamera(int newCurrentCamera) {
		currentCamera = newCurrentCamera;
		prefs.edit().putInt(AppConstants.CURRENT_CAMERA, currentCamera).apply();
	}
	
	// keeps the three most recent paths, newest first
	public void addLastShare(String dir, String filename) {
		// Shifting from the oldest slot down keeps each value from being overwritten before it
		// moves: with [a, b, c], adding d gives [d, a, b] and c is dropped. Repeated paths are not
		// merged, so one file can fill several slots.
		lastSharePaths[2] = lastSharePaths[1];
		lastSharePaths[1] = lastSharePaths[0];
		lastSharePaths[0] = dir + File.separator + filename;
		Editor editor = prefs.edit();
		editor.putString(AppConstants.PREF_LAST_SHARE1, lastSharePaths[0]);
		editor.putString(AppConstants.PREF_LAST_SHARE2, lastSharePaths[1]);
		editor.putString(AppConstants.PREF_LAST_SHARE3, lastSharePaths[2]);
		editor.apply();
	}
	
	// keeps the three most recent paths, newest first
	public void addLastPick(String dir, String filename) {
		// Same rotation as addLastShare, saved under the pick keys.
		lastPickPaths[2] = lastPickPaths[1];
		lastPickPaths[1] = lastPickPaths[0];
		lastPickPaths[0] = dir + File.separator + filename;
		Editor editor = prefs.edit();
		editor.putString(AppConstants.PREF_LAST_PICK1, lastPickPaths[0]);
		editor.putString(AppConstants.PREF_LAST_PICK2, lastPickPaths[1]);
		editor.putString(AppConstants.PREF_LAST_PICK3, lastPickPaths[2]);
		editor.apply();
	}
}
