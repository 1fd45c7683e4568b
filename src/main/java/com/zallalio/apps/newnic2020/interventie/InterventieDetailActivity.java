/*
 * Shows one intervention's detail full screen. It reads the intervention item and a Phoneid from
 * the intent and adds InterventieDetailFragment as the window content.
 */
package com.zallalio.apps.newnic2020.interventie;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Hosts the detail of the intervention handed in the extras "interventieitem" and "Phoneid".
 */
public class InterventieDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only on first creation. A recreated activity gets its fragment back from the fragment
		// manager, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			NicInterveneitem item = (NicInterveneitem) getIntent().getSerializableExtra("interventieitem");
			// Defaults to 0 when the extra is absent.
			int Phoneid = getIntent().getIntExtra("Phoneid", 0);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, InterventieDetailFragment.newInstance(item, Phoneid))
					.commit();
		}
	}
}
