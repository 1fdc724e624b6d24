/*
 * Increments adCount, sets adPending, and sends the Uri held in the tapped view's tag by mail.
 */
package com.minenia.featurephonecamera;

import android.net.Uri;
import android.view.View;

class RecentImageClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	RecentImageClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.adCount++;
		activity.adPending = true;
		Uri u = (Uri) v.getTag();
		activity.sendByMail(u);
	}
}
