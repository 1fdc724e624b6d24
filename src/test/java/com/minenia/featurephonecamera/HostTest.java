/*
 * Base for the Robolectric tests. Before each test it registers back camera 0 and an
 * accelerometer. Its helpers start MainActivity through an ActivityController kept in controller,
 * feed it clicks, a shot, tilts and pictures, and drain the main looper so that posted work runs
 * before the asserts. Subclasses reuse controller to pause, resume or recreate the activity
 * started last.
 */
package com.minenia.featurephonecamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the host's part: a camera, an accelerometer, other apps and their pictures. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	CameraApp app;
	/**
	 * Set by start; null until a test starts an activity.
	 */
	ActivityController<MainActivity> controller;
	/**
	 * One sensor instance is shared, so tilt sends events from the very sensor registered with the
	 * manager.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUpHost() {
		// Camera 0 is added first so that it exists whenever the app or the activity looks for
		// cameras.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		app = (CameraApp) RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
	}

	static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	MainActivity start(Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible before
		// it is returned.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	MainActivity launch() {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs anything the click posted to the main looper before the
		// caller asserts.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera focuses and hands over its JPEG, as the device does after the shutter. */
	static void shoot(MainActivity a) {
		click(a, R.id.ibtShutter);
		// A successful focus, then a 320x240 JPEG handed over by hand, standing in for the
		// camera's picture callback.
		shadowOf(a.camera).invokeAutoFocusCallback(true, a.camera);
		a.onPictureTaken(jpeg(320, 240), a.camera);
	}

	static byte[] jpeg(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid colour is enough, because callers only care about the size.
		b.eraseColor(0xFF3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A picture another app keeps in its own folder. */
	static File picture(String name, int w, int h) throws IOException {
		// The Downloads folder plays another app's storage. mkdirs is needed because the folder
		// may not exist yet in the test sandbox.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(jpeg(w, h));
		}
		return f;
	}

	/** Picasso delivers on a delayed message from its own threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 40 rounds, each sleeping 50 ms of real time and advancing the looper 250 ms, so
		// the wait is about 2 s. When time runs out it returns quietly and the caller's assertion
		// fails instead.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	/** Tilts the device so that OrientationEventListener reads the given angle. */
	void tilt(int degrees) {
		// Gravity is split between x and y. For 0 degrees r is 90, giving x = 0 and y = 9.8
		// (upright). For 90 degrees r is 0, giving x = -9.8 and y = 0.
		double r = Math.toRadians(90 - degrees);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {(float) (-9.8 * Math.cos(r)), (float) (9.8 * Math.sin(r)), 0f}).build());
		idle();
	}

	/** Installs another app with one activity answering action on image/*. */
	static void installApp(String pkg, String action) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(c);
		// The filter matches the given action on any image MIME type. addActivityIfNotPresent
		// keeps a repeated install from adding the activity twice.
		IntentFilter filter = new IntentFilter(action, "image/*");
		pm.addIntentFilterForActivity(c, filter);
	}
}
