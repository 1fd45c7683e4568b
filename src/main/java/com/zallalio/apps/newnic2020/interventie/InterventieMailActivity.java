package com.zallalio.apps.newnic2020.interventie;

import android.app.Activity;
import android.os.Bundle;

import com.zallalio.apps.newnic2020.meer.MailActivity;

/**
 * Hands the open intervention page to the device's mail app, then closes.
 */
public class InterventieMailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(MailActivity.mailIntent(InterventieDetailFragment.getInterventieSubject,
				InterventieDetailFragment.interventSendWebViewData));
		finish();
	}
}
