/*
 * Holds constants used across the package: preference keys, the values those preferences and
 * extras take, file-name pieces, layout sizes in dp and service identifiers. All are static final
 * primitives or strings, so Java inlines them as compile-time constants, and every class that
 * reads one must be recompiled after a change.
 */
package com.minenia.featurephonecamera;

public final class AppConstants {
	
	/*설정 값들*/
	static final int CRASH_LOG							= 0;
	static final int TAPS_PER_AD						= 5;
	static final String PREF_PICT_SIZE					= "pref_pict_size";
	static final String PREF_EXPAND_VIEW				= "pref_expand_view";
	static final String PREF_REDUCE_SAVE				= "pref_reduce_save";
	static final String PREF_REDUCE_TYPE				= "pref_reduce_type";
	static final String PREF_LAST_SHARE1				= "pref_last_share1";
	static final String PREF_LAST_SHARE2				= "pref_last_share2";
	static final String PREF_LAST_SHARE3				= "pref_last_share3";
	static final String PREF_LAST_PICK1					= "pref_last_pick1";
	static final String PREF_LAST_PICK2					= "pref_last_pick2";
	static final String PREF_LAST_PICK3					= "pref_last_pick3";
	static final String CURRENT_CAMERA					= "CURRENT_CAMERA";
	static final String SIZE_QVGA						= "QVGA";
	static final String SIZE_VGA						= "VGA";
	/**
	 * These strings equal the names of ImageView.ScaleType's CENTER_CROP and CENTER_INSIDE, so
	 * ScaleType.valueOf can turn a stored value back into the enum.
	 */
	static final String SCALE_CENTER_CROP				= "CENTER_CROP";
	static final String SCALE_CENTER_INSIDE				= "CENTER_INSIDE";
	static final String EXTRA_CALLER					= "CALLER";
	
	static final String TMP_FILE_NAME					= "tmp";
	static final String SMALL_PICT_PREFIX				= "smallpict.";
	
	
	/*코드 값들*/
	/** Bands in dp around the preview frame, where activity_main's controls sit. */
	static final int SIDE_MARGIN						= 12;
	static final int TOP_MARGIN							= 22;
	static final int BOTTOM_MARGIN						= 246;
	static final float SCALE_FACTOR						= 0.6f;
	
	/*애드몹 아이디*/
	static final String AD_UNIT_ID						= "YOUR_AD_UNIT_ID";
	
	/*Google Analytics*/
	static final String GA_TRACKING_ID					= "YOUR_GA_TRACKING_ID";

}
