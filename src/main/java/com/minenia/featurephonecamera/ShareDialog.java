/*
 * Shows a full-screen grid of activities that accept ACTION_SEND for images and sends one image
 * URI to the chosen one. The URI arrives through newInstance as a fragment argument, is read again
 * in onCreateDialog, and is saved in onSaveInstanceState so it survives recreation. onStart fills
 * the grid on each start. When a row is picked, onAppPicked launches the share, records the choice
 * on the application and closes the dialog.
 */
package com.minenia.featurephonecamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.common.android.util.Logger;

import java.util.List;

public class ShareDialog extends DialogFragment {
    AppListAdapter adapter;
    private TextView titleView;
    private GridView appsGrid;
    private Uri uri;
    private CameraApp app;

    /**
     * The URI goes into the arguments Bundle under "URI", which the framework keeps when it
     * recreates the fragment.
     */
    public static ShareDialog newInstance(Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable("URI", uri);
        ShareDialog frag = new ShareDialog();
        frag.setArguments(args);
        return frag;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (CameraApp) activity.getApplication();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "URI" key, so onCreateDialog reads the same key whichever source it
        // uses.
        outState.putParcelable("URI", uri);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fresh dialog reads the URI from its arguments; a recreated one reads the copy saved in
        // onSaveInstanceState.
        if(savedInstanceState == null){
            uri = getArguments().getParcelable("URI");
        }else{
            uri = savedInstanceState.getParcelable("URI");
        }

        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(),
                android.R.style.Theme_Holo_Dialog_NoActionBar);
        final Dialog dialog = new Dialog(ctw);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.layout_apps_grid);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        titleView.setText(R.string.share_title);
        appsGrid = (GridView) dialog.findViewById(R.id.grdApps);
        appsGrid.setOnItemClickListener(new AppItemClickListener(this));

        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog window's layout can only be applied once the window
        // exists.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Builds the same kind of intent that startShare sends, so every listed target can receive
        // it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        final PackageManager pm = app.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        // The adapter gets the application's lastSharePaths, the store that onAppPicked adds to
        // through addLastShare.
        adapter = new AppListAdapter(app.getApplicationContext(), resInfos, app.lastSharePaths);
        appsGrid.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    void onAppPicked(ResolveInfo info){
        // With a null URI nothing is sent, but the choice is still recorded and the dialog still
        // closes.
        if(uri != null) startShare(uri, info.activityInfo.packageName, info.activityInfo.name);
        app.addLastShare(info.activityInfo.packageName, info.activityInfo.name);
        dismiss();
    }
    private void startShare(Uri uri, String pkgName, String appClassName) {
        Logger.log(getClass().getSimpleName(), pkgName + " / " + appClassName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task, and the read grant lets it
        // open a content URI it has no permission for.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Naming the exact component skips the system chooser; startActivity throws
        // ActivityNotFoundException if that activity can no longer be resolved.
        intent.setClassName(pkgName, appClassName);
        startActivity(intent);
    }
}
