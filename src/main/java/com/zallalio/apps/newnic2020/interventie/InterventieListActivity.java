package com.zallalio.apps.newnic2020.interventie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.utils.NICApplication;

/**
 * The Interventie tab's list. On a large screen the layout has a detail container and the detail
 * opens beside the list; on a phone the tab reopens on Interventie with the detail in place of
 * the list.
 */
public class InterventieListActivity extends FragmentActivity implements
		InterventieListFragment.OnItemSelectedListener {

	public static boolean isTwoPane = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interventie_list);

		isTwoPane = findViewById(R.id.interventie_detail_container) != null;
		if (isTwoPane) {
			InterventieListFragment listFragment = (InterventieListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.interventie_list_fragment);
			listFragment.setActivateOnItemClick(true);
		}
	}

	@Override
	public void onItemSelected(NicInterveneitem item) {
		if (isTwoPane) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.interventie_detail_container, InterventieDetailFragment.newInstance(item, 0))
					.commit();
		} else {
			NICApplication.setSelectedInterventieItem(item);
			Intent i = new Intent(this, MainTabActivity.class);
			i.putExtra("interventieclass", 1);
			startActivity(i);
			finish();
		}
	}
}
