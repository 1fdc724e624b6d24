/*
 * Static helpers around android.hardware.Camera. openCamera returns null instead of throwing when
 * the camera cannot be opened. Each set helper writes a value into the given Parameters only if
 * the device lists it as supported, and returns what was set or null. None of them applies the
 * Parameters to a camera, so the caller must still pass them to Camera.setParameters.
 */
package com.minenia.featurephonecamera;

import android.hardware.Camera;

import com.common.android.util.Logger;

import java.util.List;

public final class CameraUtils {

	
	public static Camera openCamera(int cameraId) {
		Camera c = null;
		
		// Any exception from Camera.open, such as the camera being in use, is swallowed, so
		// callers get null and must check for it.
		try {
			c = Camera.open(cameraId);
		} catch (Exception e) {
		}
		
		return c;
	}
	
	
	public static Camera.Size setBestPictureSize(Camera.Parameters param, int maxWidth, int maxHeight) {

		Camera.Size size = null;
		List<Camera.Size> sizes = param.getSupportedPictureSizes();
		if (sizes != null) {
			size = sizes.get(0);
			
			//최대 사이즈가 양쪽 다 설정되어 있는 경우
			if (maxWidth > 0 && maxHeight > 0) {
				// Takes the first listed size within both limits, so the choice follows the
				// device's list order: limits 640x480 with sizes [1280x960, 640x480, 320x240] pick
				// 640x480, while the same sizes listed smallest first would pick 320x240; if none
				// fits, the first entry stays.
				for (Camera.Size s : sizes) {
					if (s.width <= maxWidth && s.height <= maxHeight) {
						size = s;
						break;
					}
				}
			}
		}
		
		if (size != null) {
			param.setPictureSize(size.width, size.height);
			Logger.log("CameraLib", "★Picture Size: " + size.width + "x" + size.height);
		}
		
		return size;
	}
	
	public static String setFlashMode(Camera.Parameters param, String value) {

		String mode = null;
		
		List<String> modes = param.getSupportedFlashModes();
		if (modes != null) {
			// The match is exact and case-sensitive; an unsupported or null value leaves the
			// parameters unchanged and returns null, and the other set helpers follow the same
			// rule.
			for (String m : modes) {
				if (m.equals(value)) {
					mode = value;
					param.setFlashMode(mode);
					break;
				}
			}
		}
		
		return mode;
	}
	
	public static String setFocusMode(Camera.Parameters param, String value) {

		String mode = null;
		
		List<String> modes = param.getSupportedFocusModes();
		if (modes != null) {
			for (String m : modes) {
				if (m.equals(value)) {
					mode = value;
					param.setFocusMode(mode);
					break;
				}
			}
		}
		
		return mode;
	}
	
	public static String setAntibanding(Camera.Parameters param, String value) {

		String mode = null;
		
		List<String> modes = param.getSupportedAntibanding();
		if (modes != null) {
			for (String m : modes) {
				if (m.equals(value)) {
					mode = value;
					param.setAntibanding(mode);
					break;
				}
			}
		}
		
		return mode;
	}
	
	public static String setWhiteBalance(Camera.Parameters param, String value) {

		String mode = null;
		
		List<String> modes = param.getSupportedWhiteBalance();
		if (modes != null) {
			for (String m : modes) {
				if (m.equals(value)) {
					mode = value;
					param.setWhiteBalance(mode);
					break;
				}
			}
		}
		
		return mode;
	}
}
