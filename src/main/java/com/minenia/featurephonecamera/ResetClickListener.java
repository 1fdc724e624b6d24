/*
 * Discards the current picture: clears pictureUri first so that updateControls receives null,
 * stops the preview, then shows the pick dialog.
 */
package com.minenia.featurephonecamera;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ResetClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.adCount++;
		activity.adPending = true;
		
		activity.pictureUri = null;
		
		activity.updateControls(false, activity.pictureUri);
		
		activity.stopPreview();
		activity.showPickDialog();
	}
	
}
