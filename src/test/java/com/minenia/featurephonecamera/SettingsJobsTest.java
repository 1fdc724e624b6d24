/*
 * Checks the settings screen: the setup button starts SettingActivity, its fragment offers four
 * preferences whose summaries follow the chosen values, changes reach CameraApp's fields at once,
 * and both home and back close it.
 */
package com.minenia.featurephonecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsJobsTest extends HostTest {
	/**
	 * Static so that ImportJobsTest can call openSettings too; each call replaces the controller.
	 */
	static ActivityController<SettingActivity> settings;

	static PreferenceFragment openSettings() {
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		idle();
		// The preference fragment is looked up in the content frame, where the settings activity
		// places it.
		return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void setupOpensTheSettingsWhoseChangesReachTheApp() {
		MainActivity a = launch();
		click(a, R.id.ibtSetup);
		// The click only records the start intent; the settings activity itself is built
		// separately by openSettings.
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		PreferenceFragment f = openSettings();
		assertEquals(4, f.getPreferenceScreen().getPreferenceCount());
		ListPreference size = (ListPreference) f.findPreference(AppConstants.PREF_PICT_SIZE);
		assertEquals("QVGA (320 x 240)", size.getSummary());
		assertEquals("Crop to fill", f.findPreference(AppConstants.PREF_REDUCE_TYPE).getSummary());
		size.setValue(AppConstants.SIZE_VGA);
		assertEquals("VGA (640 x 480)", size.getSummary());
		// Setting a value updates its summary and the application's field without any restart.
		assertEquals(AppConstants.SIZE_VGA, app.pictureSize);
		((CheckBoxPreference) f.findPreference(AppConstants.PREF_EXPAND_VIEW)).setChecked(false);
		assertEquals(false, app.expandView);
		settings.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(settings.get().isFinishing());
		// A second settings activity is opened to test back, because the first is already
		// finishing.
		openSettings().getActivity().onBackPressed();
		assertTrue(settings.get().isFinishing());
	}
}
