/*
 * Opens SettingActivity. REORDER_TO_FRONT brings an existing instance forward instead of stacking
 * another, and the slide-in animation pairs with the reverse one SettingActivity plays on exit.
 */
package com.minenia.featurephonecamera;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	OpenSettingsClickListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}
}
