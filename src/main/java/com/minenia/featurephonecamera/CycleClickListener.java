package com.minenia.featurephonecamera;

import android.view.View;

class CycleClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	CycleClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the current camera index; it wraps to 0 past the last camera and is stored
		// only if setup succeeds.
		int ind = ((Integer)v.getTag()).intValue() +1;
		if (ind >= activity.app.cameraCount) ind = 0;
		if (activity.setupCamera(ind)) {
			activity.startCameraMode();
			v.setTag(ind);
		}
	}
}
