/*
 * Increments adCount, sets adPending, and opens the delete dialog for the Uri held in the tapped
 * view's tag.
 */
package com.minenia.featurephonecamera;

import android.net.Uri;
import android.view.View;

class ImageOpenClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	ImageOpenClickListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.adCount++;
		activity.adPending = true;
		Uri u = (Uri) v.getTag();
		activity.showDeleteDialog(u);
	}
}
