/*
 * Callbacks from AppPickerDialog to its host activity: either the chosen activity's package and
 * class names, or a cancel.
 */
package com.minenia.featurephonecamera;

public interface AppPickListener {
    void onAppChosen(String pkgName, String className);
    void onDialogCancelled();
}
