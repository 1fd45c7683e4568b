/*
 * Reads and writes the in-app purchase flag in the shared NICPreferences file.
 */
package com.zallalio.apps.newnic2020.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether the in-app purchase was made.
 */
public class SharedPreferenceManager {

	/**
	 * The same file that MyService uses for the font size.
	 */
	private static final String PREFERENCES = "NICPreferences";
	private static final String IS_APP_PURCHASED_NIC = "IS_APP_PURCHASED_NIC";
	private final SharedPreferences preferences;

	public SharedPreferenceManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public boolean get_Is_In_App_Purchased() {
		// Gives false until the flag has been stored.
		return preferences.getBoolean(IS_APP_PURCHASED_NIC, false);
	}

	public void set_Is_In_App_Purchased(boolean purchased) {
		preferences.edit().putBoolean(IS_APP_PURCHASED_NIC, purchased).apply();
	}
}
