/*
 * Decides what a shutter press does from the camera state. With a camera open, no picture held and
 * the preview running, it takes a picture. With a camera open in any other state, it restarts
 * camera mode. With no camera, it first sets up app.currentCamera and starts camera mode only if
 * that succeeds.
 */
package com.minenia.featurephonecamera;

import android.view.View;

import com.common.android.util.Logger;

class ShutterClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ShutterClickListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		Logger.log("shutter click", "★onClick");
		//初期化
		activity.updateControls(false, activity.pictureUri);
		
		//カメラが準備された場合のみ
		if (activity.camera != null) {
			activity.mode = 0;
			
			if (activity.pictureUri == null && activity.preview.previewing) {
				Logger.log("shutter click", "★shot call");
				activity.takePicture();
			} else {
				Logger.log("shutter click", "★restart");
				activity.startCameraMode();
			}
			
		} else {
			//カメラが準備されていない場合
			Logger.log("shutter click", "★mCamera = null");
			if (activity.setupCamera(activity.app.currentCamera)) {
				activity.startCameraMode();
			}
		}
	}
}
