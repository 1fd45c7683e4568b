/*
 * Shows the Meer tab's page, a fixed layout with no title bar.
 */
package com.zallalio.apps.newnic2020.meer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zallalio.apps.newnic2020.R;

/** The Meer tab's page. */
public class MeerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meer);
	}
}
