/*
 * Shows one diagnosis's detail full screen. It reads the diagnosis item and a Phoneid from the
 * intent and adds DiagnoseDetailFragment as the window content.
 */
package com.zallalio.apps.newnic2020.diagnose;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Hosts the detail of the diagnosis handed in the extras "diagnoseitem" and "Phoneid".
 */
public class DiagnoseDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs only on first creation. After recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			NicDiagnoseitem item = (NicDiagnoseitem) getIntent().getSerializableExtra("diagnoseitem");
			// A missing Phoneid extra gives 0.
			int Phoneid = getIntent().getIntExtra("Phoneid", 0);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, DiagnoseDetailFragment.newInstance(item, Phoneid))
					.commit();
		}
	}
}
