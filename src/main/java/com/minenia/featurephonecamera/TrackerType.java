/*
 * Names three tracker kinds, as the inline comments describe; the enum carries no data or
 * behavior.
 */
package com.minenia.featurephonecamera;

public enum TrackerType {
	APP_TRACKER,		//対象アプリ別のTracker
	GLOBAL_TRACKER,		//全体用のTracker
	ECOMMERCE_TRACKER	//Eコマース用のTracker/Transaction
}
