/*
 * Increments adCount, sets adPending, and opens the share dialog for the Uri held in the tapped
 * view's tag.
 */
package com.minenia.featurephonecamera;

import android.net.Uri;
import android.view.View;

class ImageUriClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	ImageUriClickListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.adCount++;
		activity.adPending = true;
		Uri u = (Uri) v.getTag();
		activity.showShareDialog(u);
	}
}
