package com.minenia.featurephonecamera;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Maps device tilt to four control orientations and rotates the controls only when the bucket
 * changes.
 */
class ShutterOrientationListener extends OrientationEventListener {
	
	/**
	 * These codes, which MainActivity reads, are distinct from the angle passed in.
	 */
	static final int ORIENTATION_PORTRAIT_NORMAL = 1;
	static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
	static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
	
	final MainActivity activity;
	
	ShutterOrientationListener(MainActivity act, Context context, int rate) {
		super(context, rate);
		activity = act;
	}
	
	@Override
	public void onOrientationChanged(int o) {
		if (o == ORIENTATION_UNKNOWN) return;
		int old = activity.orientation;
		int rotation = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		
		// At natural display rotation, 0±45 degrees is portrait; otherwise buckets shift by 90, so
		// 270 means landscape normal at ROTATION_0 but portrait inverted elsewhere. Exactly 45
		// matches no bucket and keeps the previous orientation, as does an unknown tilt (lying flat).
		if (rotation == Surface.ROTATION_0) {
			if (o >= 315 || o < 45) {
				if (activity.orientation != ORIENTATION_PORTRAIT_NORMAL)
					activity.orientation = ORIENTATION_PORTRAIT_NORMAL;
			} else if (o < 315 && o >= 225) {
				if (activity.orientation != ORIENTATION_LANDSCAPE_NORMAL)
					activity.orientation = ORIENTATION_LANDSCAPE_NORMAL;
			} else if (o < 225 && o >= 135) {
				if (activity.orientation != ORIENTATION_PORTRAIT_INVERTED)
					activity.orientation = ORIENTATION_PORTRAIT_INVERTED;
			} else if (o < 135 && o > 45) {
				if (activity.orientation != ORIENTATION_LANDSCAPE_INVERTED)
					activity.orientation = ORIENTATION_LANDSCAPE_INVERTED;
			}
		} else {
			if (o >= 315 || o < 45) {
				if (activity.orientation != ORIENTATION_LANDSCAPE_NORMAL)
					activity.orientation = ORIENTATION_LANDSCAPE_NORMAL;
			} else if (o < 315 && o >= 225) {
				if (activity.orientation != ORIENTATION_PORTRAIT_INVERTED)
					activity.orientation = ORIENTATION_PORTRAIT_INVERTED;
			} else if (o < 225 && o >= 135) {
				if (activity.orientation != ORIENTATION_LANDSCAPE_INVERTED)
					activity.orientation = ORIENTATION_LANDSCAPE_INVERTED;
			} else if (o < 135 && o > 45) {
				if (activity.orientation != ORIENTATION_PORTRAIT_NORMAL)
					activity.orientation = ORIENTATION_PORTRAIT_NORMAL;
			}
		}
		
		// old is read before the update so rotateControls gets both new and previous values.
		if (old != activity.orientation) {
			activity.rotateControls(activity.orientation, old);
		}
	}
}
