/*
 * Handles the OK button: reports the dialog id to the fragment's DialogCallback when one is
 * attached, then dismisses the dialog either way.
 */
package com.minenia.featurephonecamera;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	
	final MessageDialogFragment dialog;
	private final int dialogId;
	
	OkClickListener(MessageDialogFragment frag, int id) {
		dialog = frag;
		dialogId = id;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.callback != null) dialog.callback.onOk(dialogId);
		dialog.dismiss();
	}
}
