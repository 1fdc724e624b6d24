/*
 * Checks how pictures from other apps enter MainActivity: by SEND, EDIT or a bare data intent,
 * through the gallery picker dialog, and as an answer to a PICK request. Each test writes a source
 * JPEG with HostTest.picture and starts the activity with an intent naming it. It then checks the
 * shown bitmap's size, the label, where the reduced copy lands and what is sent back.
 */
package com.minenia.featurephonecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ImportJobsTest extends HostTest {

	/**
	 * A SEND of a JPEG with the file as EXTRA_STREAM, also used by CameraJobsTest.
	 */
	static Intent send(File f) {
		return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
	}

	/**
	 * Assumes the view holds a BitmapDrawable; any other drawable fails with a ClassCastException.
	 */
	static Bitmap shown(MainActivity a) {
		return ((BitmapDrawable) a.pictureView.getDrawable()).getBitmap();
	}

	@Test
	public void receivedImageIsCroppedToQvgaInTheHiddenFolder() throws Exception {
		// 1000x600 filled to 320x240 scales by 0.4 to 400x240, and the centre crop then gives the
		// expected 320x240.
		MainActivity a = start(send(picture("photo.jpg", 1000, 600)));
		assertEquals(320, shown(a).getWidth());
		assertEquals(240, shown(a).getHeight());
		assertEquals("320 x 240", CameraJobsTest.label(a));
		// The reduced copy goes to a fixed name under tmp, whatever the source was called, and
		// that folder gets a .nomedia marker.
		File copy = new File(app.getCameraDirectory() + "/tmp/smallpict.photo");
		assertEquals(Uri.fromFile(copy), a.pictureUri);
		assertEquals(320, BitmapFactory.decodeFile(copy.getPath()).getWidth());
		assertTrue(new File(copy.getParent(), ".nomedia").exists());
		CameraJobsTest.assertEnabled(a, true, R.id.ibtMail, R.id.ibtShare, R.id.ibtDelete);
	}

	@Test
	public void settingsScreenChoicesShapeTheNextImport() throws Exception {
		// VGA, fit-inside and save-reduced are set through the settings fragment before the
		// activity starts, so the import that follows has to use them.
		PreferenceFragment f = SettingsJobsTest.openSettings();
		((ListPreference) f.findPreference(AppConstants.PREF_PICT_SIZE)).setValue(AppConstants.SIZE_VGA);
		((ListPreference) f.findPreference(AppConstants.PREF_REDUCE_TYPE)).setValue(AppConstants.SCALE_CENTER_INSIDE);
		((CheckBoxPreference) f.findPreference(AppConstants.PREF_REDUCE_SAVE)).setChecked(true);
		MainActivity a = start(new Intent(Intent.ACTION_EDIT, Uri.fromFile(picture("tall.jpg", 600, 1000))));
		// Expected 384x640: the tall 600x1000 picture fits inside VGA turned to 480 x 640, a scale
		// of min(0.8, 0.64) = 0.64.
		assertEquals(384, shown(a).getWidth());
		assertEquals(640, shown(a).getHeight());
		// With saving on, the reduced picture is registered under a content Uri and written to the
		// camera folder under the source's name.
		assertEquals("content", a.pictureUri.getScheme());
		assertTrue(new File(app.getCameraDirectory(), "tall.jpg").isFile());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void unreadableImageToastsAndCloses() throws Exception {
		// picture is called only to create the folder; missing.jpg itself is never written.
		File gone = new File(picture("gone.jpg", 1, 1).getParent(), "missing.jpg");
		// An intent with data but no action.
		MainActivity a = start(new Intent().setData(Uri.fromFile(gone)));
		assertEquals(app.getString(R.string.picture_not_ready), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	static AppPickerDialog pickDialog(MainActivity a) {
		// Opens the picker with the gallery button and finds the dialog by its tag.
		click(a, R.id.ibtGallery);
		return (AppPickerDialog) a.getFragmentManager().findFragmentByTag("DIALOG_PICK");
	}

	/** Chooses the app at position; it answers with a picture and the camera comes back. */
	ActivityInfo pick(MainActivity a, int position) throws Exception {
		AppPickerDialog d = pickDialog(a);
		// The chosen activity is read before the click so that the started intent can be matched
		// against it.
		ActivityInfo app = d.adapter.getResolveInfo(position).activityInfo;
		((GridView) d.getDialog().findViewById(R.id.grdApps)).performItemClick(null, position, position);
		idle();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(app.name, started.intent.getComponent().getClassName());
		// The activity is stopped while the other app runs and resumed after the result arrives,
		// the order a device uses.
		controller.pause().stop();
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("picked.jpg", 800, 600))));
		controller.restart().resume();
		return app;
	}

	@Test
	public void galleryImportsFromTheChosenAppAndPinsItFirst() throws Exception {
		installApp("org.example.albums", Intent.ACTION_PICK);
		installApp("org.example.photos", Intent.ACTION_PICK);
		MainActivity a = launch();
		// Picking position 1 is expected to pin that app to the top the next time the picker
		// opens.
		ActivityInfo photos = pick(a, 1);
		assertEquals(320, shown(a).getWidth());
		AppPickerDialog d = pickDialog(a);
		assertEquals(2, d.adapter.getCount());
		assertEquals(photos.name, d.adapter.getResolveInfo(0).activityInfo.name);
		// Cancelling the picker leaves no picture and the camera previewing, with the shutter and
		// gallery enabled.
		d.getDialog().cancel();
		idle();
		assertNull(a.pictureUri);
		assertTrue(a.preview.previewing);
		CameraJobsTest.assertEnabled(a, true, R.id.ibtShutter, R.id.ibtGallery);
	}

	@Test
	public void pickRequestIsAnsweredWithTheImportedPicture() throws Exception {
		installApp("org.example.photos", Intent.ACTION_PICK);
		MainActivity a = start(new Intent(Intent.ACTION_PICK).setType("image/*"));
		// A PICK request is answered RESULT_CANCELED until a picture has been imported.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		pick(a, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(a.pictureUri, shadowOf(a).getResultIntent().getData());
		assertTrue(a.isFinishing());
		// After answering, mail and share stay disabled.
		CameraJobsTest.assertEnabled(a, false, R.id.ibtMail, R.id.ibtShare);
	}
}
