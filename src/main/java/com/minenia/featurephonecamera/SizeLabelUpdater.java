/*
 * Picasso load callback: on success it fills the size label from label_pict_size with the width
 * and height of pictureView's drawable bounds, and on failure it clears the label.
 */
package com.minenia.featurephonecamera;

import com.squareup.picasso.Callback;

class SizeLabelUpdater implements Callback {
	
	final MainActivity activity;
	
	SizeLabelUpdater(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onSuccess() {
		activity.sizeText.setText(activity.getString(R.string.label_pict_size,
				activity.pictureView.getDrawable().getBounds().width(),
				activity.pictureView.getDrawable().getBounds().height()));
	}
	
	@Override
	public void onError() {
		activity.sizeText.setText(null);
	}
}
