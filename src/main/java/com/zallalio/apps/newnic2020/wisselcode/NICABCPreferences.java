/*
 * Keeps two optional strings in their own preferences file, apart from NICPreferences. Each getter
 * gives null when the value is unset. Each setter writes asynchronously with apply, and passing
 * null removes the key, so the getter gives null again.
 */
package com.zallalio.apps.newnic2020.wisselcode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the switch-code status and the splash-code status; each is null when unset, and setting
 * null clears it.
 */
public class NICABCPreferences {

	private static final String PREFERENCES = "NICABCPreferences";
	private static final String WISSEL_CODE_STATUS = "WisselCodeStatus";
	private static final String SPLASH_CODE_STATUS = "SplashCodeStatus";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getWisselCodeStatus(Context context) {
		// Any non-null value counts. DiagnoseCustomList shows every row as active once this is
		// set.
		return preferences(context).getString(WISSEL_CODE_STATUS, null);
	}

	public static void setWisselCodeStatus(Context context, String status) {
		// The Editor treats a null value like remove.
		preferences(context).edit().putString(WISSEL_CODE_STATUS, status).apply();
	}

	public static String getSplashCodeStatus(Context context) {
		return preferences(context).getString(SPLASH_CODE_STATUS, null);
	}

	public static void setSplashCodeStatus(Context context, String status) {
		preferences(context).edit().putString(SPLASH_CODE_STATUS, status).apply();
	}
}
