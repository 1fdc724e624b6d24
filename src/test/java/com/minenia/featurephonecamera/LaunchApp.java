/*
 * Renders the launched camera screen into an offscreen bitmap and writes it as a PNG, so the
 * layout can be looked at without a device.
 */
package com.minenia.featurephonecamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): Robolectric is the host, with one back camera, and starts MainActivity
 * from the launcher intent; its screen is written to target/camera-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends HostTest {

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		// Uses the decor view's laid-out size from the 360x640 dp xhdpi qualifiers. The relative
		// path resolves against the working directory, so a target folder must already exist there
		// or the stream throws.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/camera-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
