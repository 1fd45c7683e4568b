/*
 * Routes each launch: when NICABCPreferences returns a non-null status, it opens
 * WisselSplachScreenActivity, otherwise SplashScreen. In both cases it finishes itself, so back
 * navigation from the next screen does not return here.
 */
package com.zallalio.apps.newnic2020;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

public class MainStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (NICABCPreferences.getWisselCodeStatus(getApplicationContext()) != null) {
			Intent openMainActivity = new Intent(getApplicationContext(),
					WisselSplachScreenActivity.class);
			startActivity(openMainActivity);
			finish();
		} else {
			Intent openSplashScreen = new Intent(getApplicationContext(),
					SplashScreen.class);
			startActivity(openSplashScreen);
			finish();
		}

	}
}
