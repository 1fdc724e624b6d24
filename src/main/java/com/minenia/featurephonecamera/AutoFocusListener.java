/*
 * Once autofocus reports, success or not, starts a capture with MainActivity as the shutter and
 * JPEG callback and marks the preview stopped.
 */
package com.minenia.featurephonecamera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

	final MainActivity activity;
	
	AutoFocusListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		cam.autoFocus(null);
		cam.takePicture(activity, null, null, activity);
		activity.preview.previewing = false;
	}
}
