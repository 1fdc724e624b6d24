/*
 * A reusable message dialog. newInstance packs the id, texts, button labels and an optional
 * fragment tag into the arguments bundle, so the framework can rebuild the same dialog.
 * onCreateDialog builds a Holo-themed window from layout_msg_dlg and hides each part whose text is
 * null. onAttach chooses the DialogCallback that the OK and Cancel listeners notify: the host
 * activity if it implements the interface, otherwise the fragment found by the stored tag. With
 * neither, the buttons only dismiss.
 */
package com.minenia.featurephonecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialogFragment extends DialogFragment {
	
	DialogCallback callback;
	
	@SuppressLint("InlinedApi")
	public static MessageDialogFragment newInstance(int id, String title, String message, String ok, String cancel) {
		// Without a target tag, only an activity that implements DialogCallback can receive the
		// button presses.
		return newInstance(id, title, message, ok, cancel, null);
		
	}

	public static MessageDialogFragment newInstance(int id, String title, String message, String ok, String cancel, String tgt) {
		MessageDialogFragment f = new MessageDialogFragment();
		
		//with 'target' means to get callback from DialogFragment-Fragment
		Bundle args = new Bundle();
		args.putInt("DIALOG_ID", id);
		args.putString("TITLE", title);
		args.putString("MESSAGE", message);
		args.putString("OK_LABEL", ok);
		args.putString("CANCEL_LABEL", cancel);
		// A null tag is stored as well; attachCallback then looks up no fragment.
		args.putString("TAG", tgt);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs on every attach, including after the framework recreates the fragment, so the
		// callback is looked up again from the new activity and the saved tag.
		attachCallback(activity);
	}
	
	@Override
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstance) {
		Bundle args = getArguments();
		
		//get arguments
		int id = args.getInt("DIALOG_ID", 0);
		String title = args.getString("TITLE", null);
		String message = args.getString("MESSAGE", null);
		String ok = args.getString("OK_LABEL", null);
		String cancel = args.getString("CANCEL_LABEL", null);
		
		// The wrapper applies the Holo dialog theme whatever theme the activity uses.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog_NoActionBar);
		Dialog dlg = new Dialog(wrapper);
		// requestFeature has to be called before setContentView, or the window throws.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		dlg.setContentView(R.layout.layout_msg_dlg);

		//window background is transparent
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView tvTitle = (TextView) dlg.findViewById(R.id.txtMsgDlgTitle);
		View tvLine = dlg.findViewById(R.id.viewMsgDlgLine);
		if (title != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			tvLine.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
		}
		TextView tempView = (TextView) dlg.findViewById(R.id.txtMsgDlgMessage);
		tempView.setText(message);
		// Like the title and the buttons, a null message hides its view rather than showing empty
		// text.
		tempView.setVisibility(message == null ? View.GONE : View.VISIBLE);
		
		
		Button b = (Button) dlg.findViewById(R.id.btnMsgDlgOK);
		if (ok != null) {
			b.setText(ok);
			b.setVisibility(View.VISIBLE);
			// The dialog id goes to the listener so that one callback can tell several dialogs
			// apart.
			b.setOnClickListener(new OkClickListener(this, id));
		} else {
			b.setVisibility(View.GONE);
		}
		b = (Button) dlg.findViewById(R.id.btnMsgDlgCancel);
		if (cancel != null) {
			b.setText(cancel);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new CancelClickListener(this, id));
		} else {
			b.setVisibility(View.GONE);
		}
		
		return dlg;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dlg = getDialog();
		// getDialog returns null when the fragment is not shown as a dialog; otherwise the window
		// is stretched to full width here, after onCreateDialog has built it.
		if (dlg != null)
			dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}
	
	private boolean attachCallback(Activity activity) {
		if (activity == null) return false;

		// Activity response DialogCallback?
		if (activity instanceof DialogCallback) {
			callback = (DialogCallback)activity;
			return true;
		}
		// Find the target for calling back while DialogFragment are created
		else {
			//the target Fragment remembers in arguments
			String tag = getArguments().getString("TAG");
			if (tag != null) {
				Fragment frag = activity.getFragmentManager().findFragmentByTag(tag);
				//does Fragment response DialogCallback?
				if (frag instanceof DialogCallback) {
					callback = (DialogCallback)frag;
					return true;
				} else {
					callback = null;
				}
			} else {
				callback = null;
			}
		}
		
		return false;
	}
}
