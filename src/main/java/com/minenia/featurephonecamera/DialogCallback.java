/*
 * Receives MessageDialogFragment button presses, each tagged with the id the dialog was created
 * with.
 */
package com.minenia.featurephonecamera;

public interface DialogCallback {
	public void onOk(int dialogId);
	public void onCancel(int dialogId);
}
