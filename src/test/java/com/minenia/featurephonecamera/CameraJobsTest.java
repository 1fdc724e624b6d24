/*
 * Drives MainActivity through Robolectric as a user would, checking the camera screen's first
 * state, the shutter's save-and-register path, camera switching that persists in preferences,
 * capture requests from other apps, tilt handling, the interstitial counter and recreation. Each
 * test starts a fresh activity through HostTest's launch or start, acts on it with click, shoot
 * and tilt, and then reads the activity's fields directly.
 */
package com.minenia.featurephonecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;

public class CameraJobsTest extends HostTest {

	/**
	 * Text of txtPictSize, which the tests compare as "width x height".
	 */
	static String label(MainActivity a) {
		return ((TextView) a.findViewById(R.id.txtPictSize)).getText().toString();
	}

	/**
	 * Every id is checked against the same expected state, and the first mismatch stops the test.
	 */
	static void assertEnabled(MainActivity a, boolean enabled, int... ids) {
		for (int id : ids) {
			assertEquals(enabled, a.findViewById(id).isEnabled());
		}
	}

	@Test
	public void cameraScreenStartsWithThePreviewAndOneScreenView() {
		MainActivity a = launch();
		assertSame(a.preview, ((FrameLayout) a.findViewById(R.id.loCameraFrame)).getChildAt(0));
		assertTrue(a.preview.previewing);
		// Calls surfaceCreated by hand so that the test can check that the preview's holder
		// becomes the camera's preview display.
		a.preview.surfaceCreated(a.preview.getHolder());
		assertSame(a.preview.getHolder(), shadowOf(a.camera).getPreviewDisplay());
		assertEnabled(a, true, R.id.ibtShutter, R.id.ibtGallery, R.id.ibtSetup, R.id.ibtChangeCamera);
		assertEnabled(a, false, R.id.ibtMail, R.id.ibtShare, R.id.ibtDelete);
		// At launch the label reads 240 x 320, width first, unlike the 320 x 240 shown for an
		// imported wide picture.
		assertEquals("240 x 320", label(a));
		// Exactly one Tracker entry is expected, and it names MainActivity, so the screen view is
		// reported once per launch.
		assertEquals(1, ShadowLog.getLogsForTag("Tracker").size());
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("MainActivity"));
	}

	@Test
	public void shutterSavesAndRegistersAPictureTurnedAsTheDevice() throws Exception {
		MainActivity a = launch();
		// An upright device (0 degrees) is expected to give the camera a rotation parameter of 90.
		tilt(0);
		shoot(a);
		File[] saved = new File(app.getCameraDirectory()).listFiles();
		assertEquals(1, saved.length);
		// The name has the date_time_millis form of MediaUtils.createFileName.
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}_\\d{3}\\.jpg"));
		// The picture is registered and shown through a content Uri, and that copy must hold as
		// many bytes as the saved file.
		assertEquals("content", a.pictureUri.getScheme());
		try (InputStream in = a.getContentResolver().openInputStream(a.pictureUri)) {
			assertEquals(saved[0].length(), in.readAllBytes().length);
		}
		assertEnabled(a, true, R.id.ibtMail, R.id.ibtShare, R.id.ibtDelete);
		assertEquals(90, a.camera.getParameters().getInt("rotation"));
	}

	@Test
	public void shutterOverAPictureGoesBackToTheCamera() {
		MainActivity a = launch();
		shoot(a);
		// A second shutter press while a picture is shown clears the picture rather than shooting
		// again.
		click(a, R.id.ibtShutter);
		assertNull(a.pictureUri);
		assertNull(a.pictureView.getTag());
		assertTrue(a.preview.previewing);
		assertEnabled(a, false, R.id.ibtMail, R.id.ibtShare, R.id.ibtDelete);
	}

	@Test
	public void changeCameraOpensTheNextWrapsAndIsKept() {
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		// Reruns the application's onCreate after camera 1 is added, so whatever it reads at start
		// sees two cameras.
		app.onCreate();
		MainActivity a = launch();
		click(a, R.id.ibtChangeCamera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("CURRENT_CAMERA", 0));
		// Destroys the first activity so that launch builds a new one, which must reopen the
		// stored id 1. The next click wraps back to 0 because there are only two cameras.
		controller.pause().stop().destroy();
		a = launch();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		click(a, R.id.ibtChangeCamera);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	static Intent capture(File out) {
		// A capture request naming the file Uri where the caller wants the picture.
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
	}

	@Test
	public void captureRequestWritesThePathItNamesAndAnswers() {
		// The path has no extension, and the test expects ".jpg" to be added to it.
		File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot");
		MainActivity a = start(capture(out));
		shoot(a);
		assertTrue(new File(out.getPath() + ".jpg").isFile());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(a.pictureUri, shadowOf(a).getResultIntent().getData());
		assertTrue(a.isFinishing());
	}

	@Test
	public void captureRequestRefusesThisAppsOwnFolderOnly() {
		// The "../shared_prefs" path leaves the files folder but stays in the app's data folder,
		// so it must be refused with RESULT_CANCELED and nothing written.
		File inside = new File(app.getFilesDir(), "../shared_prefs/shot.jpg");
		MainActivity a = start(capture(inside));
		shoot(a);
		assertFalse(inside.exists());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// dataDir + "x" shares the data folder's text as a prefix but is another folder. It must
		// be accepted, so the check has to compare folders rather than raw string prefixes.
		File sibling = new File(app.getApplicationInfo().dataDir + "x", "shot.jpg");
		a = start(capture(sibling));
		shoot(a);
		assertTrue(sibling.isFile());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void tiltTurnsTheControlsAndReloadsTheShownPictureTurned() throws Exception {
		MainActivity a = start(ImportJobsTest.send(picture("wide.jpg", 1000, 600)));
		// At 90 degrees the controls turn to 270. The 1000x600 picture reloads as 240 wide by 320
		// tall, so the await is needed while it loads again.
		tilt(90);
		assertEquals(270f, a.findViewById(R.id.ibtShutter).getRotation(), 0f);
		assertEquals(270f, a.findViewById(R.id.ibtDelete).getRotation(), 0f);
		await(() -> a.pictureView.getDrawable() != null);
		assertEquals(320, a.pictureView.getDrawable().getIntrinsicHeight());
		assertEquals(240, a.pictureView.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void interstitialShowsAfterCountedTapsAndBeforeLeaving() {
		MainActivity a = launch();
		shoot(a);
		// One shot and three mail taps leave the counter at 5.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.ibtMail);
		}
		assertEquals(5, a.adCount);
		// A pause and resume is expected to bring the count back to 0 with an ad loaded. Back then
		// uses that ad and finishes the activity.
		controller.pause().resume();
		assertEquals(0, a.adCount);
		assertTrue(a.interstitialAd.isLoaded());
		a.onBackPressed();
		assertFalse(a.interstitialAd.isLoaded());
		assertTrue(a.isFinishing());
	}

	@Test
	public void recreatedActivityShowsTheSamePicture() throws Exception {
		MainActivity a = start(ImportJobsTest.send(picture("wide.jpg", 1000, 600)));
		Uri shown = a.pictureUri;
		// recreate tears the activity down and builds a new one. Only b, taken from the controller
		// afterwards, shows the restored state.
		controller.recreate();
		MainActivity b = controller.get();
		await(() -> b.pictureView.getDrawable() != null && label(b).length() > 0);
		// The restored view carries the same Uri as its tag, and the label is filled again once
		// the picture loads.
		assertEquals(shown, b.pictureView.getTag());
		assertEquals("320 x 240", label(b));
	}
}
