/*
 * A SurfaceView that shows the live image of the Camera it is given. Once the surface exists it
 * becomes the camera's preview display. On each size change the preview is stopped, restarted, and
 * the new size is reported to a PreviewSizeListener. The public previewing flag tracks whether the
 * preview is running and is also written by other classes, such as AutoFocusListener after a
 * capture. Detaching from the window drops the camera, listener and holder references.
 */
package com.minenia.featurephonecamera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.android.util.Logger;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback2 {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	public boolean previewing;
	private PreviewSizeListener sizeListener;
	
	public CameraPreview(Context context, Camera cam, PreviewSizeListener listener) {
		super(context);
		
		camera = cam;
		sizeListener = listener;
		
		//surface holder를 생성하고 콜백을 수신한다.
		surfaceHolder = this.getHolder();
		// Registers for surface callbacks; until surfaceCreated runs, the camera has no display to
		// draw into.
		surfaceHolder.addCallback(this);
		previewing = false;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		camera = null;
		sizeListener = null;
		surfaceHolder = null;
		previewing = false;
		super.onDetachedFromWindow();
	}
	
	//콜백의 등록을 해제한다.
	public void unregisterCallback() {
		if (surfaceHolder != null)
			surfaceHolder.removeCallback(this);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log(this.getClass().getSimpleName(), "surfaceCreated");
		
		try {
			// The display must be attached before startPreview in surfaceChanged; a failure here
			// is only printed, so the preview may start with no visible output.
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.log(this.getClass().getSimpleName(), "★surfaceChangeed : " + width + " x " + height);
		
		//プレビューが無い場合、後に始めても良い。
		if (surfaceHolder.getSurface() == null){
			return;
		}

		//変更前にプレビューを見せることを停止する。
		try {
			// The preview is stopped before it is restarted for the new surface; the exception
			// from stopping a preview that never started is ignored.
			camera.stopPreview();
		} catch (Exception e) {
			//例外を無視
		}
		previewing = false;

		if (camera != null) {
			try {
				camera.startPreview();
				previewing = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The listener gets the surface size even when the restart failed.
		if (sizeListener != null) {
			sizeListener.onPreviewSizeChanged(width, height);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log(this.getClass().getSimpleName(), "surfaceDestroyed");
		// Removes this view from the holder, so no further surface callbacks reach it; a new
		// surface would need addCallback again.
		if (holder != null)
			holder.removeCallback(this);
		previewing = false;
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
		Logger.log(this.getClass().getSimpleName(), "surfaceRedrawNeeded");
	}
}
