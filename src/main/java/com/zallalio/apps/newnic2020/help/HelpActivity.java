/*
 * Shows the Help tab's page, a fixed layout with no title bar.
 */
package com.zallalio.apps.newnic2020.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zallalio.apps.newnic2020.R;

/** The Help tab's page. */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
	}
}
