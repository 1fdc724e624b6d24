/*
 * Shows the settings screen from an XML resource and keeps four preferences mirrored into fields
 * of the application object. onCreate builds two lookup tables from resource arrays that map each
 * stored value to its display label. onResume refreshes the picture-size and reduce-type summaries
 * from saved preferences and then listens for changes until onPause. Each change to a known key is
 * copied into the matching application field; the two list preferences also get their summary
 * updated.
 */
package com.minenia.featurephonecamera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.common.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Maps a stored preference value to its label; both maps are raw types, so reads must be cast
     * to String.
     */
    Map pictSizeLabels = new HashMap();
    Map reduceTypeLabels = new HashMap();
    private CameraApp app;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (CameraApp) activity.getApplication();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.setting);

        String[] keys;
        String[] values;

        keys = getResources().getStringArray(R.array.pict_size_keys);
        values = getResources().getStringArray(R.array.pict_size_values);
        // Entries are paired by index, so keys[i] is the label for values[i]; this only holds if
        // both arrays list the same options in the same order.
        for(int i=0;i<keys.length;i++){
            pictSizeLabels.put(values[i], keys[i]);
        }
        keys = getResources().getStringArray(R.array.reduce_type_keys);
        values = getResources().getStringArray(R.array.reduce_type_values);
        for(int i=0;i<keys.length;i++){
            reduceTypeLabels.put(values[i], keys[i]);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Summaries are refreshed here because changes made while the fragment was paused were not
        // heard by the listener.
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        updatePictSizeSummary(sp);
        updateReduceTypeSummary(sp);
        // Registered in onResume and removed in onPause, so callbacks only arrive while the screen
        // is visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.log(getClass().getSimpleName(), "★onSharedPreferenceChanged key:"+key);
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        // Keys other than these four are logged and ignored.
        if(key.equals(AppConstants.PREF_PICT_SIZE)){
            updatePictSizeSummary(sp);
        }else if(key.equals(AppConstants.PREF_REDUCE_TYPE)){
            updateReduceTypeSummary(sp);
        }else if(key.equals(AppConstants.PREF_EXPAND_VIEW)){
            updateExpandView(sp);
        }else if(key.equals(AppConstants.PREF_REDUCE_SAVE)){
            updateReduceSave(sp);
        }
    }
    private void updatePictSizeSummary(SharedPreferences sp){
        // Defaults to SIZE_QVGA when nothing is saved; the value is written to app.pictureSize
        // before the summary is set, so the field updates even without a label.
        String pictSize = sp.getString(AppConstants.PREF_PICT_SIZE, AppConstants.SIZE_QVGA);
        app.pictureSize = pictSize;
        // A stored value missing from the map yields a null summary.
        String summary = (String) pictSizeLabels.get(pictSize);
        Preference pref = findPreference(AppConstants.PREF_PICT_SIZE);
        pref.setSummary(summary);
    }
    private void updateReduceTypeSummary(SharedPreferences sp){
        String reduceType = sp.getString(AppConstants.PREF_REDUCE_TYPE, AppConstants.SCALE_CENTER_CROP);
        app.reduceType = reduceType;
        String summary = (String) reduceTypeLabels.get(reduceType);
        Preference pref = findPreference(AppConstants.PREF_REDUCE_TYPE);
        pref.setSummary(summary);
    }
    private void updateExpandView(SharedPreferences sp){
        // Both flags default to true and, unlike the two summaries, are copied to the application
        // only when they change, not in onResume.
        app.expandView = sp.getBoolean(AppConstants.PREF_EXPAND_VIEW, true);
    }
    private void updateReduceSave(SharedPreferences sp){
        app.reduceSave = sp.getBoolean(AppConstants.PREF_REDUCE_SAVE, true);
    }
}
