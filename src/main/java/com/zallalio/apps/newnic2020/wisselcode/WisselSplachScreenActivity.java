/*
 * Shows a splash layout for one second and then opens MainTabActivity. Before that, it loads the
 * catalogue into NICApplication when the list is still null. Loading runs on the main thread
 * inside onCreate. It builds the database from the asset when needed, reads both tables and closes
 * the helper.
 */
package com.zallalio.apps.newnic2020.wisselcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.database.DataBaseHelper;
import com.zallalio.apps.newnic2020.utils.NICApplication;

import java.io.IOException;

/**
 * The splash before the tabs. The unlocked start comes here without SplashScreen, so the
 * catalogue is loaded here when it is not loaded yet.
 */
public class WisselSplachScreenActivity extends Activity {

	/**
	 * In milliseconds, the delay before the tabs open.
	 */
	private static final long SPLASH_TIME_OUT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wissel_spalshscreen);

		// Only the diagnosis list is checked. Both lists are set together below, so a set
		// diagnosis list means both are loaded.
		if (NICApplication.getAllNICDiagnoseItemsonce() == null) {
			DataBaseHelper mDatabaseHelper = new DataBaseHelper(getApplicationContext());
			try {
				mDatabaseHelper.createDataBase();
			} catch (IOException e) {
				// A failed build is only logged. The queries below still run against whatever the
				// database holds.
				e.printStackTrace();
			}
			NICApplication.setAllNICDiagnoseItemsonce(mDatabaseHelper.getAllNICDiagnoseItems());
			NICApplication.setAllNICInterventieItemsonce(mDatabaseHelper.getAllNICInterveneItems());
			mDatabaseHelper.close();
		}

		// The Handler uses the main looper of the creating thread, so the start runs on the main
		// thread about one second later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WisselSplachScreenActivity.this, MainTabActivity.class));
				// Finishing removes the splash, so Back from the tabs does not return to it.
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
