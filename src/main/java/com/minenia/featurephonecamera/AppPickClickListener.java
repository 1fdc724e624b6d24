/*
 * Forwards a tap on the picker grid to AppPickerDialog: it takes the ResolveInfo at the tapped
 * position from the dialog's adapter and hands it to onAppPicked.
 */
package com.minenia.featurephonecamera;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class AppPickClickListener implements AdapterView.OnItemClickListener{
    final AppPickerDialog picker;

    AppPickClickListener(AppPickerDialog picker){
        this.picker = picker;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        ResolveInfo info = picker.adapter.getResolveInfo(position);
        picker.onAppPicked(info);
    }
}
