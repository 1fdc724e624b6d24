/*
 * Caches a row's name and icon views, so a recycled row skips findViewById in
 * AppListAdapter.getView.
 */
package com.minenia.featurephonecamera;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	/**アプリ名*/
	TextView label;
	/**アイコン画像*/
	ImageView icon;
}
