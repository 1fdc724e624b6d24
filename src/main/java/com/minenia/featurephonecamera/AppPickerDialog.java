/*
 * Shows a full-screen, title-less dialog listing every activity that answers an ACTION_PICK intent
 * for images, in a grid. onAttach keeps the application object and, if the host activity
 * implements AppPickListener, uses it as the callback target. onCreateDialog builds the views, and
 * onStart fills the grid each time the dialog starts. A tap reaches onAppPicked through
 * AppPickClickListener, which tells the listener, records the pick on the application and closes
 * the dialog. Backing out calls onDialogCancelled instead.
 */
package com.minenia.featurephonecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

public class AppPickerDialog extends DialogFragment {
    /**
     * Package-private so AppPickClickListener can read rows from it; it stays null until onStart
     * runs and is replaced on every start.
     */
    AppListAdapter adapter;
    private TextView titleView;
    private GridView appsGrid;
    private CameraApp app;
    private AppPickListener listener = null;

    public static AppPickerDialog newInstance() {
        return new AppPickerDialog();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (CameraApp) activity.getApplication();

        // A host that does not implement AppPickListener gets no callbacks, but picks are still
        // recorded and the dialog still closes.
        if(activity instanceof AppPickListener){
            listener = (AppPickListener) activity;
        }else{
            listener = null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Holo_Dialog_NoActionBar);
        final Dialog dialog = new Dialog(ctw);
        // Window features must be requested before setContentView, so this call has to come first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_apps_grid);

        // The transparent window background lets the layout draw its own frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        titleView.setText(R.string.pickup_title);
        appsGrid = (GridView) dialog.findViewById(R.id.grdApps);
        appsGrid.setOnItemClickListener(new AppPickClickListener(this));

        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The width only takes effect once the dialog window exists, which is why it is set here
        // and not in onCreateDialog.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Lists activities that can return an image from a pick request, so the grid matches what
        // ACTION_PICK would offer.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        final PackageManager pm = app.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        // The adapter also receives the application's lastPickPaths, the same store that
        // onAppPicked adds to through addLastPick.
        adapter = new AppListAdapter(app.getApplicationContext(), resInfos, app.lastPickPaths);
        appsGrid.setAdapter(adapter);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a real cancel, such as back or an outside tap, lands here; dismissal after a pick
        // does not call onDialogCancelled.
        if(listener != null) listener.onDialogCancelled();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    final void onAppPicked(ResolveInfo info){
        // The listener is told first, then the pick is recorded and the dialog dismissed, so one
        // tap produces one callback and one recorded entry.
        if(listener != null) listener.onAppChosen(info.activityInfo.packageName, info.activityInfo.name);
        app.addLastPick(info.activityInfo.packageName, info.activityInfo.name);
        dismiss();
    }
}
