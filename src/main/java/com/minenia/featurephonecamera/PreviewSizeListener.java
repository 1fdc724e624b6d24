/*
 * Receives the preview surface's new width and height each time CameraPreview's surface changes.
 */
package com.minenia.featurephonecamera;

public interface PreviewSizeListener {
	public void onPreviewSizeChanged(int pw, int ph);
}
