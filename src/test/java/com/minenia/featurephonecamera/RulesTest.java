/*
 * Pins down the smaller rules under the screens: picture and preview sizes and camera modes, app
 * lists with pinned entries, recent share and pick slots, orientation buckets by display rotation,
 * path and file-name helpers, and decode and crop sizes. Most tests call the helpers directly with
 * hand-built inputs and compare worked results.
 */
package com.minenia.featurephonecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.provider.MediaStore;
import android.view.Surface;

import com.common.android.util.MediaUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends HostTest {

	@Test
	public void pictureSizeTakesTheFirstThatFitsElseTheFirstAndModesOnlyWhenSupported() {
		// Camera.open(0) gives the shadow camera whose Parameters the activity also reads.
		Camera.Parameters p = Camera.open(0).getParameters();
		p.set("picture-size-values", "2048x1536,1280x960,640x480");
		// Of 2048x1536, 1280x960 and 640x480, the first not larger than the request wins: asking
		// for 640x480 gives 640. Asking for 320x240 or 0x480 matches nothing, so the first size,
		// 2048, is used.
		assertEquals(640, CameraUtils.setBestPictureSize(p, 640, 480).width);
		assertEquals(480, p.getPictureSize().height);
		assertEquals(2048, CameraUtils.setBestPictureSize(p, 320, 240).width);
		assertEquals(2048, CameraUtils.setBestPictureSize(p, 0, 480).width);
		p.remove("picture-size-values");
		// With no size list the result is null.
		assertNull(CameraUtils.setBestPictureSize(p, 640, 480));
		// A mode is applied and returned only when it is supported. Otherwise the result is null
		// and the earlier value stays, as TORCH leaves OFF in place.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraUtils.setFlashMode(p, Camera.Parameters.FLASH_MODE_OFF));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, p.getFlashMode());
		assertNull(CameraUtils.setFlashMode(p, Camera.Parameters.FLASH_MODE_TORCH));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, p.getFlashMode());
		assertNull(CameraUtils.setFocusMode(p, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE));
		assertNull(CameraUtils.setWhiteBalance(p, Camera.Parameters.WHITE_BALANCE_AUTO));
		// Once a white-balance list exists, a listed value is applied.
		p.set("whitebalance-values", "auto,daylight");
		assertEquals("daylight", CameraUtils.setWhiteBalance(p, "daylight"));
		assertEquals("daylight", p.getWhiteBalance());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void previewTakesTheFirstFittingSizeOfThePicturesRatioElseTheFirst() {
		Camera.Parameters p = Camera.open(0).getParameters();
		// The test relies on values set on p reaching the camera the activity opens.
		p.set("preview-size-values", "480x270,640x480,352x288,320x240");
		launch();
		// Of the 4:3 sizes, 640x480 is passed over and 320x240 taken on this 480x800 dp screen.
		// With no 4:3 size left, the first entry, 480 wide, is taken.
		assertEquals(320, p.getPreviewSize().width);
		p.set("preview-size-values", "480x270,352x288");
		controller.pause().resume();
		assertEquals(480, p.getPreviewSize().width);
	}

	static ResolveInfo info(String pkg) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		return ri;
	}

	@Test
	public void appListLeavesThisAppOutAndPinsInSlotOrder() {
		List<ResolveInfo> apps = new ArrayList<>();
		for (String p : new String[] {app.getPackageName(), "a", "b", "c", "d"}) {
			apps.add(info(p));
		}
		// Pinned slots are written "package/activity". This app's own package is left out, the
		// pinned apps come first in slot order (c, a, d), and the rest follow in list order (b).
		AppListAdapter adapter = new AppListAdapter(app, apps, new String[] {"c/c.Main", "a/a.Main", "d/d.Main"});
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			order.append(adapter.getResolveInfo(i).activityInfo.packageName);
		}
		assertEquals("cadb", order.toString());
	}

	@Test
	public void recentSlotsShiftNewestFirstAndAreKept() {
		// Four shares into three slots: the newest comes first and the oldest, a, drops out.
		// Rerunning onCreate shows that the slots were kept and read back, with empty slots as
		// null.
		for (String s : new String[] {"a", "b", "c", "d"}) {
			app.addLastShare(s, "Main");
		}
		app.addLastPick("p", "Main");
		app.onCreate();
		assertArrayEquals(new String[] {"d/Main", "c/Main", "b/Main"}, app.lastSharePaths);
		assertArrayEquals(new String[] {"p/Main", null, null}, app.lastPickPaths);
	}

	static void assertBuckets(MainActivity a, int... angleThenCode) {
		// A fresh listener on the launched activity, passed as both arguments. The values come in
		// pairs of angle, then expected orientation code.
		ShutterOrientationListener l = new ShutterOrientationListener(a, a, SensorManager.SENSOR_DELAY_NORMAL);
		for (int i = 0; i < angleThenCode.length; i += 2) {
			l.onOrientationChanged(angleThenCode[i]);
			assertEquals("angle " + angleThenCode[i], angleThenCode[i + 1], a.orientation);
		}
	}

	@Test
	public void orientationBucketsFollowTheDisplayRotation() {
		MainActivity a = launch();
		// At rotation 0, angles near 0, 90, 180 and 270 give codes 1, 4, 2 and 3. The boundary
		// angles 45, 225 and 315 fall into the bucket clockwise from them.
		assertBuckets(a, 10, 1, 300, 3, 200, 2, 100, 4, 45, 4, 315, 1, 225, 3);
		// After the last angle, 225, the shutter is drawn turned 90.
		assertEquals(90f, a.findViewById(R.id.ibtShutter).getRotation(), 0f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// With the display at ROTATION_90, the same angles give different codes: 10 gives 3, 100
		// gives 1, 200 gives 4 and 300 gives 2.
		assertBuckets(a, 10, 3, 300, 2, 200, 4, 100, 1);
	}

	@Test
	public void mediaPathAndNameRules() {
		assertTrue(MediaUtils.hasExtension("/d.x/a.jpg"));
		assertFalse(MediaUtils.hasExtension("/d.x/a"));
		// A leading dot, as in .hidden, is not an extension, and a dot in a folder name such as
		// d.x does not count either.
		assertFalse(MediaUtils.hasExtension("/d/.hidden"));
		assertEquals("/d/a.jpg", MediaUtils.addExtension("/d/a", "jpg"));
		assertEquals("/d/e", MediaUtils.getDirectory("/d/e/a.jpg", false));
		assertEquals("/d/e/", MediaUtils.getDirectory("/d/e/a.jpg", true));
		assertEquals("a.b.jpg", MediaUtils.getFileName("/d/a.b.jpg"));
		assertEquals("a.b", MediaUtils.getBaseName("/d/a.b.jpg"));
		assertTrue(MediaUtils.createFileName("png").matches("\\d{8}_\\d{6}_\\d{3}\\.png"));
	}

	static String size(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}

	@Test
	public void decodeFillsOrFitsWithoutEnlargingAndCropTakesTheCentre() throws Exception {
		String wide = picture("wide.jpg", 1000, 600).getPath();
		String tall = picture("tall.jpg", 600, 1000).getPath();
		String small = picture("small.jpg", 100, 50).getPath();
		int mini = MediaStore.Images.Thumbnails.MINI_KIND;
		// MINI_KIND fills the box: 1000x600 into 240x240 scales by max(0.24, 0.4) = 0.4, giving
		// 400x240. The tall picture gives 240x400.
		assertEquals("400x240", size(MediaUtils.decodeBitmap(wide, 240, 240, mini, false, true)));
		assertEquals("240x400", size(MediaUtils.decodeBitmap(tall, 240, 240, mini, false, true)));
		// Kind 0 fits inside: min(0.32, 0.533) = 0.32 gives 320x192. The 100x50 picture would
		// scale by 3.2, so it stays 100x50 unless enlarge is set, which gives 320x160.
		assertEquals("320x192", size(MediaUtils.decodeBitmap(wide, 320, 320, 0, false, true)));
		assertEquals("100x50", size(MediaUtils.decodeBitmap(small, 320, 320, 0, false, true)));
		assertEquals("320x160", size(MediaUtils.decodeBitmap(small, 320, 320, 0, true, true)));
		Bitmap b = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
		// The crop takes the centre 320x240 of 400x240. A request larger than the bitmap returns
		// it whole.
		assertEquals("320x240", size(MediaUtils.cropBitmap(b, 320, 240)));
		assertEquals("400x240", size(MediaUtils.cropBitmap(b, 480, 640)));
	}
}
