/*
 * Turns a tap on a row of the share dialog's app list into a pick: the row position is resolved
 * through the dialog's adapter to its ResolveInfo and passed to onAppPicked.
 */
package com.minenia.featurephonecamera;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog shareDialog;
	
	AppItemClickListener(ShareDialog shareDlg) {
		shareDialog = shareDlg;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		ResolveInfo ri = shareDialog.adapter.getResolveInfo(position);
		shareDialog.onAppPicked(ri);
	}
}
