/*
 * Keeps the detail pages' text size setting as an int in shared preferences, with static calls
 * only.
 */
package com.zallalio.apps.newnic2020.utils;

import android.content.Context;

/**
 * Stores the text size of the detail pages: 0 NORMAL, 1 LARGER.
 */
public class MyService {

	/**
	 * The same preferences file that SharedPreferenceManager writes. The keys differ, so the two
	 * do not clash.
	 */
	private static final String PREFERENCES = "NICPreferences";
	private static final String DETAIL_FONT_SIZE = "DETAIL_FONT_SIZE";

	public static void setDetailFontSize(Context context, int size) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(DETAIL_FONT_SIZE, size).apply();
	}

	/**
	 * Returns 0 until a size has been stored.
	 */
	public static int getDetailFontSize(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getInt(DETAIL_FONT_SIZE, 0);
	}
}
