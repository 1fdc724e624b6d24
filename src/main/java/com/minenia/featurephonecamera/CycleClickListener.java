/*
 * Switches to the next camera id, wrapping to 0 at cameraCount (with 2 cameras, 1 goes to 0); the
 * view's Integer tag is updated only when setup succeeds.
 */
package com.minenia.featurephonecamera;

import android.view.View;

class CycleClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	CycleClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		int next = (Integer) v.getTag() + 1;
		if (next >= activity.app.cameraCount) next = 0;
		if (activity.setupCamera(next)) {
			activity.startCameraMode();
			v.setTag(next);
		}
	}
}
