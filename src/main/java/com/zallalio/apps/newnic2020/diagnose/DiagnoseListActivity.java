package com.zallalio.apps.newnic2020.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.utils.NICApplication;

/**
 * The Diagnose tab's list. On a large screen the layout has a detail container and the detail
 * opens beside the list; on a phone the tab reopens with the detail in place of the list.
 */
public class DiagnoseListActivity extends FragmentActivity implements
		DiagnoseListFragment.OnItemSelectedListener {

	public static boolean isTwoPane = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_diagnose_list);

		isTwoPane = findViewById(R.id.diagnose_detail_container) != null;
		if (isTwoPane) {
			DiagnoseListFragment listFragment = (DiagnoseListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.diagnose_list_fragment);
			listFragment.setActivateOnItemClick(true);
		}
	}

	@Override
	public void onItemSelected(NicDiagnoseitem item) {
		if (isTwoPane) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.diagnose_detail_container, DiagnoseDetailFragment.newInstance(item, 0))
					.commit();
		} else {
			NICApplication.setSelectedDiagnoseItem(item);
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
	}
}
