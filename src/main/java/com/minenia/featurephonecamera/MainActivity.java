/*
 * Runs a one-screen camera that opens a hardware camera, sizes a preview and picture, takes and
 * stores JPEG shots, and can also import a picture sent or picked from another app, shrinking it
 * and saving a copy. State lives in mode (0 take, 1 import, 2 show a saved picture), pictureUri,
 * inputUri and outputUri. onCreate and onNewIntent choose the mode from the incoming intent, and
 * onResume opens the camera and then acts on that mode. A shot runs takePicture, then an autofocus
 * listener when focus is supported, then onPictureTaken, which writes and registers the file and
 * then either restarts preview or returns a result to the calling app. onPause releases the
 * camera, so each onResume must open it again.
 */
package com.minenia.featurephonecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.util.CrashHandler;
import com.common.android.util.Logger;
import com.common.android.util.MediaUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity implements Camera.PictureCallback,
		Camera.ShutterCallback, PreviewSizeListener, DialogCallback, AppPickListener {

	private ImageButton shutterButton;
	private ImageButton mailButton;
	private ImageButton shareButton;
	private ImageButton galleryButton;
	private ImageButton changeCameraButton;
	private ImageButton setupButton;
	private ImageButton deleteButton;
	/**
	 * pictureView carries two tags: the Uri of the shown picture and, under tag_pict_time, a time
	 * string that serves as the Picasso stable key.
	 */
	ImageView pictureView;
	TextView sizeText;
	private FrameLayout previewFrame;

	/**
	 * Last orientation code; while it is still -1, takePicture's switch falls to default and the
	 * saved rotation stays 0.
	 */
	int orientation = -1;

	private OrientationEventListener orientationListener;

	/**
	 * Chosen by setupPictureSize; attachPreview reads it for the size label, so setupCamera must
	 * have succeeded before startCameraMode runs.
	 */
	private Camera.Size pictureSize;
	Camera camera;
	/**
	 * EXTRA_OUTPUT of a calling app's capture or pick intent; when set, onPictureTaken writes
	 * there and finishes with a result instead of staying open.
	 */
	private Uri outputUri;
	/**
	 * Image handed in by SEND, EDIT or a bare data intent, or returned by a picker; onResume
	 * imports it in mode 1.
	 */
	private Uri inputUri;
	/**
	 * Picture currently shown; it is kept across recreation under "SAVED_URI", and when present
	 * onCreate starts in mode 2.
	 */
	Uri pictureUri;
	// 0: 撮影, 1: 受け取った画像の取り込み, 2: 撮影済み画像の表示
	int mode;
	/**
	 * Blocks a second capture until onPictureTaken, stopPreview or releaseCamera clears it.
	 */
	private boolean isTaking;
	/**
	 * Display size in pixels, used by setupPictureSize to bound the preview.
	 */
	private Point screenSize;

	CameraPreview preview;

	private boolean isBackCamera;
	private boolean hasAutoFocus;
	CameraApp app;
	/**
	 * Set by onBackPressed and kept across recreation under "REQ_FIN".
	 */
	boolean backRequested;

	InterstitialAd interstitialAd;
	AdRequest adRequest;
	/**
	 * adPending and adCount gate the interstitial in onResume and onOk; adCount starts at 2 in
	 * onCreate.
	 */
	boolean adPending;
	int adCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The global crash handler is installed only when CRASH_LOG is positive.
		if (AppConstants.CRASH_LOG > 0) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					getApplicationContext()));
		}
		app = (CameraApp) getApplication();
		// Only a fresh launch reads the intent; a recreated activity restores pictureUri and
		// backRequested from the bundle and ignores the intent.
		if (savedInstanceState == null) {
			String action = getIntent().getAction();
			// Capture, pick and get-content actions mean the caller wants a picture back:
			// forResult is set, and a cancelled result is preset so that leaving without a shot
			// reports a cancel.
			if (action != null
					&& (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)
							|| action.equals(Intent.ACTION_PICK) || action
								.equals(Intent.ACTION_GET_CONTENT))) {
				this.outputUri = getIntent().getParcelableExtra(
						MediaStore.EXTRA_OUTPUT);
				app.forResult = true;
				setResult(RESULT_CANCELED);

				this.inputUri = null;
			} else {
				// Any other intent may carry an image to import.
				this.inputUri = uriFromIntent(getIntent());
			}
			pictureUri = null;
			backRequested = false;
		} else {
			pictureUri = savedInstanceState.getParcelable("SAVED_URI");
			inputUri = null;
			backRequested = savedInstanceState.getBoolean("REQ_FIN");
		}
		// A saved picture takes priority over an imported one, and the camera is the fallback;
		// e.g. a recreation with SAVED_URI set goes to mode 2 even if the intent held an image.
		if (pictureUri != null) {
			mode = 2;
		} else if (inputUri != null) {
			mode = 1;
		} else {
			mode = 0;
		}
		camera = null;
		preview = null;
		adCount = 2;
		this.previewFrame = (FrameLayout) findViewById(R.id.loCameraFrame);
		this.pictureView = (ImageView) findViewById(R.id.imgPreview);

		this.shutterButton = (ImageButton) findViewById(R.id.ibtShutter);
		this.shutterButton.setOnClickListener(new ShutterClickListener(this));

		this.mailButton = (ImageButton) findViewById(R.id.ibtMail);
		this.shareButton = (ImageButton) findViewById(R.id.ibtShare);
		this.galleryButton = (ImageButton) findViewById(R.id.ibtGallery);
		this.deleteButton = (ImageButton) findViewById(R.id.ibtDelete);
		this.changeCameraButton = (ImageButton) findViewById(R.id.ibtChangeCamera);

		this.sizeText = (TextView) findViewById(R.id.txtPictSize);
		this.screenSize = MediaUtils.getDisplaySize(this);

		this.setupButton = (ImageButton) findViewById(R.id.ibtSetup);

		this.mailButton.setOnClickListener(new RecentImageClickListener(this));
		this.shareButton.setOnClickListener(new ImageUriClickListener(this));
		this.galleryButton
				.setOnClickListener(new ResetClickListener(this));
		this.setupButton.setOnClickListener(new OpenSettingsClickListener(this));
		this.deleteButton.setOnClickListener(new ImageOpenClickListener(this));

		// With one or no camera the switch button is hidden; otherwise its tag holds the current
		// camera id for the cycle listener.
		if (app.cameraCount <= 1) {
			changeCameraButton.setVisibility(View.GONE);
		} else {
			changeCameraButton.setTag(app.currentCamera);
			changeCameraButton
					.setOnClickListener(new CycleClickListener(this));
		}

		// 描画
		updateControls(false, pictureUri);
		// The interstitial is loaded once here and may be shown later from onResume, onOk or
		// onBackPressed.
		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId(AppConstants.AD_UNIT_ID);
		this.interstitialAd.setAdListener(new AdEventListener(this));
		this.adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		if (AppConstants.CRASH_LOG > 0) {
			CrashHandler.checkCrashLog(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code sent by onAppChosen; a picked image is stored with mode 1, so the onResume
		// that follows the picker imports it.
		case 32601:
			if (resultCode == RESULT_OK && data != null
					&& data.getData() != null) {
				this.inputUri = data.getData();
				pictureUri = null;
				mode = 1;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();
		// Unlike onCreate, this check does not include ACTION_IMAGE_CAPTURE and leaves outputUri
		// as it was.
		if (action != null
				&& (action.equals(Intent.ACTION_PICK) || action
						.equals(Intent.ACTION_GET_CONTENT))) {
			app.forResult = true;
			setResult(RESULT_CANCELED);
			this.inputUri = null;
		} else {
			inputUri = uriFromIntent(intent);
		}
		// Import mode is chosen only when a URI was found; the next onResume acts on it.
		mode = (inputUri != null) ? 1 : 0;
		pictureUri = null;
		updateControls(false, pictureUri);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Sends a screen-view hit named after this class each time the activity starts.
		Tracker t = app.getTracker(TrackerType.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(getClass().getSimpleName());
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is kept on only while the activity is in the foreground; onPause clears the
		// flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The camera is opened on every resume because onPause releases it; if it fails to open,
		// the user is told and the activity finishes.
		if (!setupCamera(app.currentCamera)) {
			Toast.makeText(getApplicationContext(),
					R.string.camera_not_ready, Toast.LENGTH_LONG).show();
			finish();
		}
		enableOrientation();
		switch (mode) {
		case 1:
			// On a successful import the mode becomes 2, and a waiting caller gets the new URI as
			// its result before the activity finishes.
			pictureUri = processPickedImage(inputUri);
			if (pictureUri != null) {
				mode = 2;
				updateControls(true, pictureUri);
				if (app.forResult) {
					app.forResult = false;
					Intent myIntent = new Intent();
					myIntent.setData(pictureUri);
					setResult(RESULT_OK, myIntent);
					finish();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						R.string.picture_not_ready, Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		case 2:
			// Redisplays the saved picture and, as in mode 1, hands it back to a waiting caller.
			if (showPreviewImage(pictureUri)) {
				updateControls(true, pictureUri);
				if (app.forResult) {
					app.forResult = false;
					Intent myIntent = new Intent();
					myIntent.setData(pictureUri);
					setResult(RESULT_OK, myIntent);
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.picture_not_ready, Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		default:
			// Mode 0 attaches a live preview.
			startCameraMode();
			break;
		}
		// An interstitial is shown on resume only when one is pending, adCount has reached
		// TAPS_PER_AD and the ad is loaded. The pending flag is cleared either way.
		if (adPending) {
			if (adCount >= AppConstants.TAPS_PER_AD) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}
		adPending = false;
	}

	@Override
	protected void onPause() {
		// Releasing here pairs with the setupCamera call in onResume; disabling the listener stops
		// rotation callbacks while the activity is hidden.
		releaseCamera();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("SAVED_URI", pictureUri);
		outState.putBoolean("REQ_FIN", backRequested);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is used to show the interstitial when one is loaded; otherwise the default back
		// handling runs.
		backRequested = true;
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			super.onBackPressed();
		}
	}

	final void startCameraMode() {
		Logger.debug(getClass().getSimpleName(), "\u2605startCameraMode");
		// Clearing the image and its tags also stops rotateControls from reloading an old picture
		// over the preview.
		mode = 0;
		pictureView.setImageDrawable(null);
		pictureView.setTag(null);
		if (this.camera != null) {
			// A new preview view is built from the camera's current parameters each time this mode
			// starts.
			attachPreview(this.camera.getParameters());
			this.isTaking = false;
			pictureUri = null;
			this.updateControls(true, pictureUri);
			camera.cancelAutoFocus();
			this.preview.previewing = true;
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.camera_not_ready, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Halts the preview but keeps the camera open, unlike releaseCamera, which also releases it
	 * and sets it to null.
	 */
	final void stopPreview() {
		if (this.preview != null) {
			preview.unregisterCallback();
			this.preview.previewing = false;
		}
		if (this.camera != null) {
			this.camera.stopPreview();
		}
		this.isTaking = false;
	}

	private void releaseCamera() {
		if (this.preview != null) {
			preview.unregisterCallback();
			this.preview.previewing = false;
		}
		if (this.camera != null) {
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
		this.isTaking = false;
	}

	@SuppressLint("NewApi")
	boolean setupCamera(final int cameraId) {
		Logger.debug(getClass().getSimpleName(), "\u2605setup Camera");
		// Returns true only when a camera opens and a picture size is found.
		boolean blnResult = false;
		if (this.preview != null) {
			preview.unregisterCallback();
		}
		if (this.camera != null) {
			releaseCamera();
		}
		// If the requested id fails to open, camera 0 is tried, and the id that actually opened is
		// stored in app.
		int id = cameraId;
		this.camera = CameraUtils.openCamera(id);
		if (this.camera == null) {
			id = 0;
			this.camera = CameraUtils.openCamera(id);
		}
		if (this.camera != null) {
			Logger.debug(getClass().getSimpleName(), "\u2605Camera OK");
			app.setCurrentCamera(id);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(id, info);
			isBackCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
			// The preview is turned 90 degrees, which is why setupPictureSize and attachPreview
			// swap width and height.
			this.camera.setDisplayOrientation(90);
			// カメラに接続してパラメータ再設定
			Camera.Parameters params = camera.getParameters();

			// フォーカスモード
			hasAutoFocus = CameraUtils.setFocusMode(params,
					Camera.Parameters.FOCUS_MODE_AUTO) != null;
			// ちらつき防止
			CameraUtils.setAntibanding(params,
					Camera.Parameters.FLASH_MODE_AUTO);
			// ホワイトバランス
			CameraUtils.setWhiteBalance(params,
					Camera.Parameters.WHITE_BALANCE_AUTO);
			// フォーカスモード
			CameraUtils.setFocusMode(params,
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			// フラッシュ
			CameraUtils.setFlashMode(params, Camera.Parameters.FLASH_MODE_OFF);
			Logger.debug(getClass().getSimpleName(), "\u2605Camera Param OK");
			// The parameters are not applied here; setupPictureSize calls camera.setParameters
			// once with all of them, including the preview size.
			blnResult = setupPictureSize(params, app.pictureSize);
		}
		return blnResult;
	}

	private boolean setupPictureSize(Camera.Parameters params, final String sizeType) {
		Logger.debug(getClass().getSimpleName(), "\u2605setup Pict Size");
		// The target is 320x240, or 640x480 for the VGA setting; when setBestPictureSize gives
		// null, the label is cleared and setup fails.
		int w = 320;
		int h = 240;
		if (AppConstants.SIZE_VGA.equals(sizeType)) {
			w = 640;
			h = 480;
		}
		this.pictureSize = CameraUtils.setBestPictureSize(params, w, h);
		if (this.pictureSize != null) {
			int pvh = 0;
			int pvw = 0;
			if (this.preview != null) {
				// The old preview view is removed because the preview size may change;
				// startCameraMode adds a new one through attachPreview.
				this.previewFrame.removeView(preview);
			}
			final int pxPerDp = MediaUtils.dpToPx(this, 1);
			// 左右の余白
			final int sideMargins = AppConstants.SIDE_MARGIN * 2;
			// 上下の余白
			final int verticalMargins = AppConstants.TOP_MARGIN + AppConstants.BOTTOM_MARGIN;
			// The camera display is rotated 90 degrees, so screen width bounds the preview height
			// and screen height bounds its width. pxPerDp is the pixel count of one dp and turns
			// the margin sums into pixels; e.g. at 2 px per dp, side margins totalling 10 dp leave
			// 700 px of a 720 px screen.
			pvh = this.screenSize.x - sideMargins * pxPerDp;
			pvw = this.screenSize.y - verticalMargins * pxPerDp;
			// Unless expandView is set, the bounds are capped at the picture size; e.g. a 640x480
			// picture on a screen leaving 1200x700 caps pvw at 640 and pvh at 480.
			if (!app.expandView) {
				if (this.pictureSize.width < pvw) {
					pvw = this.pictureSize.width;
				}
				if (this.pictureSize.height < pvh) {
					pvh = this.pictureSize.height;
				}
			}
			Camera.Size ps;
			boolean found = false;
			// The aspect ratio is kept in integer tenths: 640x480 gives 6400/480 = 13, and
			// 1280x720 gives 17, so a 320x240 preview (13) matches a 640x480 picture.
			int pictureRatio = (this.pictureSize.width * 10 / this.pictureSize.height);
			List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
			Iterator<Camera.Size> it = previewSizes.iterator();
			while (it.hasNext()) {
				ps = it.next();
				// The first listed size that fits the bounds and matches the ratio wins, so the
				// camera's list order decides between candidates.
				if (ps.width <= pvw && ps.height <= pvh) {
					// 撮影サイズと同じ縦横比のプレビューサイズを選ぶ
					if ((ps.width * 10 / ps.height) == pictureRatio) {
						params.setPreviewSize(ps.width, ps.height);
						found = true;
						break;
					}
				}
			}
			// If no size matches, the first listed size is used even if it exceeds the bounds.
			if (!found) {
				ps = previewSizes.get(0);
				params.setPreviewSize(ps.width, ps.height);
			}
			// The preview size is read back after it is set so that the image layout below uses
			// the chosen values.
			pvw = params.getPreviewSize().width;
			pvh = params.getPreviewSize().height;

			camera.setParameters(params);
			// The image view defaults to 480 wide and 640 high; a preview of at least 640x480 sets
			// it to the swapped preview size, e.g. 1280x720 gives 720 wide and 1280 high.
			int ow = 480;
			int oh = 640;
			if (pvh >= 480 && pvw >= 640) {
				ow = pvh;
				oh = pvw;
			}
			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) pictureView.getLayoutParams();
			imageParams.width = ow;
			imageParams.height = oh;
			imageParams.gravity = Gravity.CENTER;
			pictureView.setLayoutParams(imageParams);
			// expandView fits the picture to the view; otherwise it is only scaled down when it is
			// larger than the view.
			pictureView.setScaleType(app.expandView ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_INSIDE);
		} else {
			this.sizeText.setText(null);
			return false;
		}
		return true;
	}

	private void attachPreview(Camera.Parameters params) {
		// The previous preview view is unregistered and removed so that only one is attached to
		// the frame.
		if (preview != null) {
			preview.unregisterCallback();
			previewFrame.removeView(preview);
			preview = null;
		}
		// Width takes the preview height and height takes its width, matching the 90 degree
		// display orientation.
		FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(
				params.getPreviewSize().height, params.getPreviewSize().width,
				Gravity.CENTER);
		preview = new CameraPreview(this, camera, this);
		Logger.debug(getClass().getSimpleName(), "\u2605" + preview.getWidth() + " x "
				+ preview.getHeight());
		// Index 0 puts the preview behind the frame's other children, such as pictureView.
		previewFrame.addView(preview, 0, previewParams);
		// The label shows height by width, again reflecting the rotated display.
		sizeText.setText(getString(R.string.label_pict_size, pictureSize.height,
				pictureSize.width));
	}

	private void enableOrientation() {
		// The listener is created once and enabled again on each resume, but only when the device
		// can detect orientation.
		if (orientationListener == null) {
			orientationListener = new ShutterOrientationListener(this, this,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	/**
	 * newOrientation codes 1 to 4 map to 0, 180, 90 and 270 degrees, and any other code counts as
	 * 1. When pictureView carries a URI tag, the picture is loaded again with degrees and its stored
	 * time tag.
	 */
	final void rotateControls(final int newOrientation, final int oldOrientation) {
		final float degrees;
		switch (newOrientation) {
		case ShutterOrientationListener.ORIENTATION_PORTRAIT_INVERTED:
			// 上が下
			degrees = 180f;
			break;
		case ShutterOrientationListener.ORIENTATION_LANDSCAPE_NORMAL:
			// 上が左
			degrees = 90f;
			break;
		case ShutterOrientationListener.ORIENTATION_LANDSCAPE_INVERTED:
			// 上が右
			degrees = 270f;
			break;
		case ShutterOrientationListener.ORIENTATION_PORTRAIT_NORMAL:
		default:
			degrees = 0f;
			break;
		}
		// Only the buttons are rotated; the layout stays portrait.
		this.shutterButton.setRotation(degrees);
		this.galleryButton.setRotation(degrees);
		this.mailButton.setRotation(degrees);
		this.shareButton.setRotation(degrees);
		this.deleteButton.setRotation(degrees);
		this.setupButton.setRotation(degrees);
		this.changeCameraButton.setRotation(degrees);
		Uri u = (Uri) pictureView.getTag();
		if (u != null) {
			Picasso
					.with(getApplicationContext())
					.load(u)
					.stableKey((String) pictureView.getTag(R.string.tag_pict_time))
					.rotate(degrees).into(pictureView);
		}
	}

	public void takePicture() {
		// A capture is refused while one is still running or when no camera is open.
		if (this.camera != null && !this.isTaking) {
			this.isTaking = true;
			// The degrees set here are stored with the JPEG through setRotation; an unknown
			// orientation leaves 0.
			int rotation = 0;
			// 端末の向きから保存画像の回転角を決める
			switch (this.orientation) {
			case ShutterOrientationListener.ORIENTATION_PORTRAIT_NORMAL:
				// 電話の向きが上向き, (画像の向きは右向き)
				// -90 = 270
				// 180 -90 = 90
				rotation = (isBackCamera) ? 90 : 360 - 90;
				break;
			case ShutterOrientationListener.ORIENTATION_PORTRAIT_INVERTED:
				// 電話の向きが下向き, (画像の向きは左向き)
				// 180 + 90 = 270
				rotation = (isBackCamera) ? 270 : 90;
				break;
			case ShutterOrientationListener.ORIENTATION_LANDSCAPE_NORMAL:
				// 電話の向きが右向き, (画像の向きは上向き)
				// 90 - 90 = 0
				rotation = 0;
				break;
			case ShutterOrientationListener.ORIENTATION_LANDSCAPE_INVERTED:
				// 電話の向きが左向き, (画像の向きは下向き)
				// 270 - 90 = 180
				rotation = 180;
				break;
			default:
				break;
			}
			Camera.Parameters parameters = this.camera.getParameters();
			parameters.setRotation(rotation);
			// Location data is stripped from the shot.
			parameters.removeGpsData();
			this.camera.setParameters(parameters);

			// With autofocus, the capture is deferred to AutoFocusListener; otherwise it is taken
			// at once with this class as the shutter and JPEG callback and no raw or postview
			// callback.
			if (hasAutoFocus) {
				this.camera.cancelAutoFocus();
				this.camera
						.autoFocus(new AutoFocusListener(this));
			} else {
				this.camera.takePicture(this, null, null, this);
				this.preview.previewing = false;
			}
		} else {
			Logger.debug(getClass().getSimpleName(),
					"\u2605mCamera == null || isTaking");
		}
	}

	void updateControls(boolean blEnabled, Uri u) {
		// The URI is put in the button tags, where the click listeners read the picture to act on.
		this.mailButton.setTag(u);
		this.shareButton.setTag(u);
		this.deleteButton.setTag(u);
		this.shutterButton.setTag(u);
		this.shutterButton.setEnabled(blEnabled);
		this.galleryButton.setEnabled(blEnabled);
		this.setupButton.setEnabled(blEnabled);
		this.changeCameraButton.setEnabled(blEnabled);
		// Mail, share and delete are enabled only when a picture exists and controls are enabled;
		// shutter, gallery, setup and switch follow blEnabled alone.
		boolean blPic = false;
		if (u == null) {

			this.shutterButton.setImageResource(R.drawable.camera_on);
			this.shutterButton
					.setBackgroundResource(R.drawable.shutter_selector);
			blPic = false;
		} else {
			this.shutterButton.setImageResource(R.drawable.camera_off);
			this.shutterButton
					.setBackgroundResource(R.drawable.shutter_off_selector);
			blPic = blEnabled;
		}
		this.mailButton.setEnabled(blPic);
		this.shareButton.setEnabled(blPic);
		this.deleteButton.setEnabled(blPic);
		// When returning a result to a caller, mail and share stay off, while delete still follows
		// blPic.
		if (app.forResult) {
			this.mailButton.setEnabled(false);
			this.shareButton.setEnabled(false);
		}
	}

	@Override
	public void onShutter() {
	}

	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
		boolean blResult;
		String dirPath;
		String fileName;
		// Without outputUri, a new generated name goes into the camera directory; with it, the
		// path comes from the URI, with jpg appended when it has no extension.
		if (outputUri == null) {
			dirPath = app.getCameraDirectory();
			fileName = MediaUtils.createFileName("jpg");
		} else {
			String outputPath = MediaUtils.getPath(getApplicationContext(), outputUri);
			if (!MediaUtils.hasExtension(outputPath)) {
				outputPath = MediaUtils.addExtension(outputPath, "jpg");
			}
			dirPath = MediaUtils.getDirectory(outputPath, false);
			fileName = MediaUtils.getFileName(outputPath);
		}
		File dir = new File(dirPath);
		File outFile;
		// A target given by the caller inside this app's data directory is refused, and the caller
		// gets a cancel.
		if (outputUri != null && isPrivateLocation(new File(dir, fileName))) {
			blResult = false;
		} else if (dir.exists()) {
			blResult = true;
		} else {
			blResult = dir.mkdirs();
		}
		// Reset first, so a failed save leaves no picture shown as taken.
		pictureUri = null;
		if (blResult) {
			outFile = new File(dir, fileName);
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(outFile);
				os.write(data);
				os.flush();
			} catch (IOException e) {
				blResult = false;
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			outFile = null;
		}
		// The saved file is registered with the media store using the camera's picture size; that
		// call may still give a null URI.
		if (blResult) {
			final int pw = cam.getParameters().getPictureSize().width;
			final int ph = cam.getParameters().getPictureSize().height;
			pictureUri = MediaUtils.insertImage(getContentResolver(), outFile.getPath(), fileName,
					0L, 0, null, pw, ph);
		}
		// For this app's own shots, the preview restarts only when no URI was obtained; after a
		// save it stays frozen, and updateControls switches the shutter to its off image.
		if (outputUri == null) {
			if (pictureUri == null) {
				camera.cancelAutoFocus();
				camera.startPreview();
				this.preview.previewing = true;
			}
		} else {
			// A caller receives the saved URI or a cancel, and the activity then finishes.
			if (blResult) {
				Intent mi = new Intent();
				mi.setData(pictureUri);
				setResult(RESULT_OK, mi);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
		this.isTaking = false;
		this.updateControls(true, pictureUri);
	}

	private boolean isPrivateLocation(File target) {
		try {
			// Canonical paths resolve ".." and links; e.g. with base /data/x, /data/x/files/a.jpg
			// matches, while /data/xy does not because of the separator.
			String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.equals(base) || path.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as private, which makes the save fail.
			return true;
		}
	}

	@Override
	public void onPreviewSizeChanged(int w, int h) {
	}

	final void showPickDialog() {
		// The tag check keeps a second picker dialog from stacking on an open one.
		if (getFragmentManager().findFragmentByTag("DIALOG_PICK") == null) {
			AppPickerDialog.newInstance().show(getFragmentManager(), "DIALOG_PICK");
		}
	}

	@Override
	public void onAppChosen(String pack, String cls) {
		final Intent pickIntent = new Intent();
		// The chosen app is targeted by explicit component, and its result comes back through
		// onActivityResult.
		pickIntent.setAction(Intent.ACTION_PICK);
		pickIntent.setType("image/*");
		pickIntent.setClassName(pack, cls);
		startActivityForResult(pickIntent, 32601);
	}

	@Override
	public void onDialogCancelled() {
		startCameraMode();
	}

	private Uri processPickedImage(Uri picked) {
		Uri result = null;
		if (picked != null) {
			// The live preview is stopped before the imported picture is drawn over it.
			stopPreview();
			final String path = MediaUtils.getPath(this, picked);
			// A picture already under the camera directory is shown as it is, without reduction,
			// and its URI is the result.
			if (path.indexOf(app.getCameraDirectory()) >= 0) {
				Picasso.with(this).load(picked).into(pictureView);
				pictureView.setTag(picked);
				pictureView.setTag(R.string.tag_pict_time,
						String.valueOf(System.currentTimeMillis()));
				result = picked;
			} else {
				// Any other picture is reduced to 320x240, or to 640x480 for the VGA setting.
				int th = 240;
				int tw = 320;
				if (AppConstants.SIZE_VGA.equals(app.pictureSize)) {
					th = 480;
					tw = 640;
				}
				boolean blOk = false;
				Bitmap thumbBitmap = null;
				Logger.debug(getClass().getSimpleName(), "\u2605Config:"+AppConstants.SCALE_CENTER_CROP+" app:"+app.reduceType);
				// Center-crop decodes within a th square and then crops: a result th wide is
				// portrait, so it is cropped to th by tw; e.g. VGA gives 480x640, and otherwise
				// 640x480.
				if(AppConstants.SCALE_CENTER_CROP.equals(app.reduceType)){
					thumbBitmap = MediaUtils.decodeBitmap(path, th,th,MediaStore.Images.Thumbnails.MINI_KIND, false, true);
					if(thumbBitmap!=null){
						if(thumbBitmap.getWidth()==th){
							thumbBitmap = MediaUtils.cropBitmap(thumbBitmap, th, tw);
						} else {
							thumbBitmap = MediaUtils.cropBitmap(thumbBitmap, tw, th);
						}
					}
				}else{
					// Without cropping, the image is decoded within a tw square and keeps its own
					// aspect ratio.
					thumbBitmap = MediaUtils.decodeBitmap(path, tw,tw,0, false, true);
				}
				if (thumbBitmap != null) {
					pictureView.setImageBitmap(thumbBitmap);
					pictureView.setTag(R.string.tag_pict_time,
							String.valueOf(System.currentTimeMillis()));
					sizeText.setText(getString(R.string.label_pict_size,
							thumbBitmap.getWidth(), thumbBitmap.getHeight()));
					String dirPath;
					String fileName;
					File dir;
					// With reduceSave, the copy keeps the original file name in the camera
					// directory and is registered with the media store; otherwise it goes to a
					// temporary subfolder with a prefix and is referenced as a file URI.
					if (app.reduceSave) {
						dirPath = app.getCameraDirectory();
						fileName = MediaUtils.getFileName(path);
						dir = new File(dirPath);
						if (!dir.exists()) {
							blOk = dir.mkdirs();
						} else {
							blOk = true;
						}
					} else {
						dirPath = app.getCameraDirectory() + File.separator + AppConstants.TMP_FILE_NAME;
						fileName = AppConstants.SMALL_PICT_PREFIX + MediaUtils.getBaseName(path);
						dir = new File(dirPath);
						if (!dir.exists()) {
							blOk = dir.mkdirs();
							if (blOk) {
								MediaUtils.setupDirectory(dirPath, false);
							}
						} else {
							blOk = true;
						}
					}
					if (blOk) {
						String savePath = dirPath + File.separator + fileName;
						if (MediaUtils.saveBitmap(thumbBitmap, savePath)) {
							Uri thumbUri = null;
							if (app.reduceSave) {
								thumbUri = MediaUtils.registerImage(getContentResolver(), savePath);
							} else {
								thumbUri = Uri.fromFile(new File(savePath));
							}
							// The tag points to the saved copy, so a later rotation reloads the
							// copy; on any failure the result stays null and onResume finishes.
							pictureView.setTag(thumbUri);
							result = thumbUri;
						}
					}
				}
			}
		}
		return result;
	}

	private boolean showPreviewImage(Uri picked) {
		stopPreview();
		if (picked == null) {
			pictureView.setImageDrawable(null);
			pictureView.setTag(null);
		} else {
			// A fresh timestamp gives this load its own cache key, and it is stored so that
			// rotateControls reuses it.
			String stamp = String.valueOf(System.currentTimeMillis());
			Picasso.with(getApplicationContext()).load(picked).stableKey(stamp)
					.into(pictureView, new SizeLabelUpdater(this));
			pictureView.setTag(picked);
			pictureView.setTag(R.string.tag_pict_time, stamp);
		}
		return true;
	}

	void sendByMail(Uri picked) {
		if (picked != null) {
			Intent mi = new Intent();
			mi.setAction(Intent.ACTION_SEND);
			// The receiving app gets read access to the picture URI.
			mi.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mi.putExtra(Intent.EXTRA_STREAM, picked);
			// The type is image/jpeg when one particular mail app is installed, and message/rfc822
			// otherwise.
			try {
				getPackageManager().getApplicationInfo("jp.co.nttdocomo.carriermail",
						PackageManager.GET_META_DATA);
				mi.setType("image/jpeg");
			} catch (PackageManager.NameNotFoundException e) {
				mi.setType("message/rfc822");
			}

			try {
				// When no app can handle the intent, a toast replaces the chooser.
				startActivity(Intent.createChooser(mi,
						getString(R.string.select_mail_app)));
				overridePendingTransition(R.anim.activity_left_in,
						R.anim.activity_right_out);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, R.string.no_send_app, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	final void showShareDialog(final Uri picture) {
		if(picture!=null){
			// Nothing happens without a picture, and an open share dialog is not stacked.
			if (getFragmentManager().findFragmentByTag("DIALOG_SHARE") == null) {
				ShareDialog.newInstance(picture).show(getFragmentManager(), "DIALOG_SHARE");
			}
		}
	}

	final void showDeleteDialog(Uri picked) {
		if(picked!=null){
			if (getFragmentManager().findFragmentByTag("DIALOG_DELETE") == null) {
				// Dialog id 0 routes the confirmation to the delete case in onOk.
				MessageDialogFragment md = MessageDialogFragment.newInstance(0,
						getString(R.string.menu_delete),
						getString(R.string.msg_delete),
						getString(R.string.menu_delete),
						getString(android.R.string.cancel));
				md.show(getFragmentManager(), "DIALOG_DELETE");
			}
		}
	}

	private Uri uriFromIntent(Intent intent) {
		Uri uri = null;
		// SEND gives EXTRA_STREAM, EDIT and no action give the data URI, and any other action
		// gives null.
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_SEND)) {
				uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			} else if (intent.getAction().equals(Intent.ACTION_EDIT)) {
				uri = intent.getData();
			}
		} else {
			uri = intent.getData();
		}
		return uri;
	}

	@Override
	public void onOk(int dialogId) {
		final boolean blResult;
		switch (dialogId) {
		case 0:
			// A content URI is deleted through the media store helper; any other URI is treated as
			// a file path.
			if ("content".equals(pictureUri.getScheme())) {
				blResult = MediaUtils.deleteImage(getApplicationContext(),
						pictureUri);
			} else {
				File file = new File(pictureUri.getPath());
				if (file.exists()) {
					blResult = file.delete();
				} else {
					blResult = false;
				}
			}
			// After a deletion the screen returns to camera mode, reopening the camera first if it
			// has been released.
			if (blResult) {
				pictureUri = null;
				pictureView.setImageDrawable(null);
				pictureView.setTag(null);
				updateControls(true, null);
				isTaking = false;
				if (this.camera != null) {
					startCameraMode();
				} else {
					if (setupCamera(app.currentCamera)) {
						startCameraMode();
					}
				}
			}
			// Shows the interstitial under the same conditions as onResume, but adPending is not
			// cleared here.
			if (adPending) {
				if (adCount >= AppConstants.TAPS_PER_AD) {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(int dialogId) {
	}

}
