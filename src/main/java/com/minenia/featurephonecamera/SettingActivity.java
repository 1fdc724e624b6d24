/*
 * Hosts SettingsFragment in full-screen mode; the action bar's up arrow and the back key both
 * finish the activity with the slide-back animation.
 */
package com.minenia.featurephonecamera;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;

public class SettingActivity extends PreferenceActivity {
	
	private SettingsFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* Set the activity to full-screen mode */
		getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		fragment = new SettingsFragment();
		// Replacing android.R.id.content puts the fragment in the activity's whole content area.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// The transition is set right after finish so that it replaces the default exit
			// animation.
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
			break;

		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is skipped, so the same slide-back animation as the up arrow plays.
		finish();
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
}
