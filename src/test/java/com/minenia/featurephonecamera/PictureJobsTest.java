/*
 * Checks what happens to a shot picture: sharing through the app-grid dialog, mailing through a
 * chooser, and deleting after a confirm dialog. Each test shoots first so that pictureUri holds a
 * registered content Uri. It then drives buttons and dialogs and reads the intents the shadow
 * activity recorded.
 */
package com.minenia.featurephonecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PictureJobsTest extends HostTest {

	@Test
	public void shareSendsThePictureToTheChosenAppAndPinsIt() throws Exception {
		installApp("org.example.chat", Intent.ACTION_SEND);
		installApp("org.example.blog", Intent.ACTION_SEND);
		MainActivity a = launch();
		shoot(a);
		click(a, R.id.ibtShare);
		ShareDialog d = (ShareDialog) a.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
		assertEquals(2, d.adapter.getCount());
		// The app at position 1 is recorded so that its later pinning to position 0 can be
		// checked.
		ActivityInfo blog = d.adapter.getResolveInfo(1).activityInfo;
		((GridView) d.getDialog().findViewById(R.id.grdApps)).performItemClick(null, 1, 1);
		idle();
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(blog.name, sent.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(a.pictureUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// The read grant lets the receiving app open the content Uri.
		assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		click(a, R.id.ibtShare);
		d = (ShareDialog) a.getFragmentManager().findFragmentByTag("DIALOG_SHARE");
		assertEquals(blog.name, d.adapter.getResolveInfo(0).activityInfo.name);
	}

	@Test
	public void mailOffersMailAppsTheCarrierTakesJpegAndNoneToasts() {
		MainActivity a = launch();
		shoot(a);
		click(a, R.id.ibtMail);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Without the carrier mail package the mail intent is typed message/rfc822. Once that
		// package is installed, the next tap types it image/jpeg.
		assertEquals("message/rfc822", mail.getType());
		assertEquals(a.pictureUri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
		PackageInfo carrier = new PackageInfo();
		carrier.packageName = "jp.co.nttdocomo.carriermail";
		shadowOf(a.getPackageManager()).installPackage(carrier);
		click(a, R.id.ibtMail);
		mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", mail.getType());
		// checkActivities(true) makes startActivity throw when nothing resolves, and the app has
		// to turn that into the no_send_app toast for the test to pass.
		shadowOf(a.getApplication()).checkActivities(true);
		click(a, R.id.ibtMail);
		assertEquals(a.getString(R.string.no_send_app), ShadowToast.getTextOfLatestToast());
	}

	static int rows(MainActivity a, Uri uri) {
		// Counts the rows the Uri still matches: 1 while registered, 0 once deleted.
		try (Cursor c = a.getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void deleteAsksThenRemovesOrKeepsThePicture() {
		MainActivity a = launch();
		shoot(a);
		Uri picture = a.pictureUri;
		click(a, R.id.ibtDelete);
		MessageDialogFragment d = (MessageDialogFragment) a.getFragmentManager().findFragmentByTag("DIALOG_DELETE");
		// Cancel must keep both the picture and its media store row.
		d.getDialog().findViewById(R.id.btnMsgDlgCancel).performClick();
		idle();
		assertEquals(picture, a.pictureUri);
		assertEquals(1, rows(a, picture));
		click(a, R.id.ibtDelete);
		d = (MessageDialogFragment) a.getFragmentManager().findFragmentByTag("DIALOG_DELETE");
		// OK removes the row, clears pictureUri and returns to a previewing camera with delete
		// disabled.
		d.getDialog().findViewById(R.id.btnMsgDlgOK).performClick();
		idle();
		assertEquals(0, rows(a, picture));
		assertNull(a.pictureUri);
		assertTrue(a.preview.previewing);
		assertNotNull(a.camera);
		CameraJobsTest.assertEnabled(a, false, R.id.ibtDelete);
	}
}
