/*
 * Hosts four tabs (Diagnose, Interventie, Help, Meer), each backed by an activity started through
 * an Intent. The first two tabs show a detail activity when NICApplication holds a selected item,
 * and a list activity otherwise. onTabChanged resets every indicator through deselectAllTabs and
 * highlights the chosen one through selectTab. selectTab, onResume and onConfigurationChanged also
 * show or hide the index layout of the two list fragments through their static fields, depending
 * on orientation and on whether the fragment's search field is empty. Leaving the screen takes two
 * back presses.
 */
package com.zallalio.apps.newnic2020;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.apps.newnic2020.diagnose.DiagnoseDetailActivity;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseListActivity;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseListFragment;
import com.zallalio.apps.newnic2020.diagnose.NicDiagnoseitem;
import com.zallalio.apps.newnic2020.help.HelpActivity;
import com.zallalio.apps.newnic2020.interventie.InterventieDetailActivity;
import com.zallalio.apps.newnic2020.interventie.InterventieListActivity;
import com.zallalio.apps.newnic2020.interventie.InterventieListFragment;
import com.zallalio.apps.newnic2020.interventie.NicInterveneitem;
import com.zallalio.apps.newnic2020.meer.MeerActivity;
import com.zallalio.apps.newnic2020.utils.NICApplication;

public class MainTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Static and assigned in setTabs, so every use in onCreate must come after setTabs runs.
	 */
	public static TabHost tabHost;
	/**
	 * Written only in onTabChanged; onResume and onConfigurationChanged read it to decide which
	 * fragment's index layout to adjust.
	 */
	int currentTab;
	private int interventieclass;
	private String callingClass;
	private int imgResId;
	Configuration configuration;
	private Intent intentnew;
	private Typeface tf;
	private NicInterveneitem interventieitem;
	private NicDiagnoseitem diagnoseitem;
	private boolean doubleBackToExitPressedOnce = false;
	public static TabHost.TabSpec spec;
	public static View tab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_host);

		intentnew = getIntent();
		// A value of 1 opens the Interventie tab; a missing extra gives 0, which keeps the
		// Diagnose tab.
		interventieclass = intentnew.getIntExtra("interventieclass", 0);

		// "EMAIL" opens tab 3 (Meer); because this check runs last, it wins when interventieclass
		// is also 1.
		callingClass = getIntent().getStringExtra("Calling_Activity");

		tf = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");

		interventieitem = NICApplication.getSelectedInterventieItem();
		diagnoseitem = NICApplication.getSelectedDiagnoseItem();

		// Must run before any tabHost call below, because it assigns tabHost and adds the tabs.
		setTabs();

		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
		// Called directly because the change listener is registered only on the line above, after
		// the initial setCurrentTab(0).
		selectTab(0);

		if (interventieclass == 1) {
			tabHost.setCurrentTab(1);
			selectTab(1);
		}

		if ("EMAIL".equals(callingClass)) {
			tabHost.setCurrentTab(3);
			selectTab(3);
		}
	}

	/**
	 * The order of the addTab calls fixes the indexes 0 to 3 that selectTab and deselectAllTabs
	 * map to their drawables. Reordering them would pair icons with the wrong tabs.
	 */
	public void setTabs() {
		tabHost = getTabHost();

		if (diagnoseitem != null) {
			addTabIntentDiagnose("Diagnose", R.drawable.tab1,
					DiagnoseDetailActivity.class);
		} else {
			addTab("Diagnose", R.drawable.tab1, DiagnoseListActivity.class);
		}

		if (interventieitem != null) {
			addTabIntentInterventie("Interventie", R.drawable.tab2,
					InterventieDetailActivity.class);
		} else {
			addTab("Interventie", R.drawable.tab2,
					InterventieListActivity.class);
		}

		addTab("Help", R.drawable.tab3, HelpActivity.class);
		addTab("Meer", R.drawable.tab4, MeerActivity.class);
	}

	/**
	 * Builds a tab tagged "tab" plus the label, with an inflated indicator that shows the label in
	 * the Helvetica typeface and the given icon.
	 */
	public void addTab(String labelId, int icon, Class<?> c) {
		Intent intent = new Intent(this, c);
		// Assigns the static spec field, so it always holds the spec from the most recent addTab
		// call.
		spec = tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setTypeface(tf);
		title.setText(labelId);
		ImageView imgview = (ImageView) tabIndicator.findViewById(R.id.icon);
		imgview.setImageResource(icon);
		spec.setIndicator(tabIndicator);

		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * Passes the selected item and a "Phoneid" of 1 to the detail activity. Unlike addTab, this
	 * method leaves the title in the default typeface.
	 */
	private void addTabIntentInterventie(String labelId, int tabBook, Class<?> c) {
		Intent intent = new Intent(this, c);
		intent.putExtra("interventieitem", interventieitem);
		intent.putExtra("Phoneid", 1);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);

		ImageView imgview = (ImageView) tabIndicator.findViewById(R.id.icon);
		imgview.setImageResource(tabBook);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * Mirror of addTabIntentInterventie for the Diagnose tab; it sends the selected item under the
	 * "diagnoseitem" extra.
	 */
	private void addTabIntentDiagnose(String labelId, int tabBook, Class<?> c) {
		Intent intent = new Intent(this, c);
		intent.putExtra("diagnoseitem", diagnoseitem);
		intent.putExtra("Phoneid", 1);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);

		ImageView imgview = (ImageView) tabIndicator.findViewById(R.id.icon);
		imgview.setImageResource(tabBook);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	public void onTabChanged(String tabId) {
		deselectAllTabs();
		currentTab = tabHost.getCurrentTab();
		selectTab(currentTab);
	}

	/**
	 * In portrait, tabs 0 and 1 show their fragment's index layout only while the search text is
	 * empty. For example, with i=0 and a search text of "ab" (length 2), the layout becomes GONE.
	 * In any other orientation the layout is always hidden. Tabs 2 and 3 never change an index
	 * layout.
	 */
	@SuppressWarnings("deprecation")
	private void selectTab(int i) {
		View tab = tabHost.getTabWidget().getChildTabViewAt(i);
		int current = this.getResources().getConfiguration().orientation;

		if (current == Configuration.ORIENTATION_PORTRAIT) {
			if (i == 0 && DiagnoseListFragment.searchTextView.length() == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (i == 0
					&& DiagnoseListFragment.searchTextView.length() > 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (i == 1
					&& InterventieListFragment.searchTextView.length() == 0) {
				InterventieListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (i == 1
					&& InterventieListFragment.searchTextView.length() > 0) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		} else {
			if (i == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (i == 1) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		}

		// For an index outside 0 to 3, imgResId keeps whatever value it was last given.
		if (i == 0) {
			imgResId = R.drawable.tab1selected;
		} else if (i == 1) {
			imgResId = R.drawable.tab2selected;
		} else if (i == 2) {
			imgResId = R.drawable.tab3selected;
		} else if (i == 3) {
			imgResId = R.drawable.tab4selected;
		}

		ImageView image = (ImageView) tab.findViewById(R.id.icon);
		image.setImageResource(imgResId);

		// Only the selected tab gets this background colour; deselectAllTabs resets the others.
		View tabview = tabHost.getTabWidget().getChildAt(i);

		tabview.setBackgroundColor(getResources().getColor(
				R.color.color_tab_selected));
	}

	/**
	 * Gives each tab its plain icon and the unselected background, and stores each child in the
	 * static tab field as it goes. selectTab then restyles only the chosen tab.
	 */
	private void deselectAllTabs() {
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			tab = tabHost.getTabWidget().getChildTabViewAt(i);
			TextView tv = (TextView) tab.findViewById(R.id.title);

			if (i == 0) {
				imgResId = R.drawable.tab1;
			} else if (i == 1) {
				imgResId = R.drawable.tab2;
			} else if (i == 2) {
				imgResId = R.drawable.tab3;
			} else if (i == 3) {
				imgResId = R.drawable.tab4;
			}

			ImageView image = (ImageView) tab.findViewById(R.id.icon);
			image.setImageResource(imgResId);
			tab.setBackgroundColor(getResources().getColor(R.color.color_tab_unselected));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-applies selectTab's index-layout rule for currentTab whenever the activity returns to
		// the foreground.
		int current = this.getResources().getConfiguration().orientation;
		if (current == Configuration.ORIENTATION_PORTRAIT) {
			if (currentTab == 0
					&& DiagnoseListFragment.searchTextView.length() == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (currentTab == 0
					&& DiagnoseListFragment.searchTextView.length() > 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (currentTab == 1
					&& InterventieListFragment.searchTextView.length() == 0) {
				InterventieListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (currentTab == 1
					&& InterventieListFragment.searchTextView.length() > 0) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		} else {
			if (currentTab == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (currentTab == 1) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		}
		// Clears the back-press flag, so a press made before leaving does not count toward
		// exiting.
		doubleBackToExitPressedOnce = false;
	}

	/**
	 * The first press sets the flag and shows a toast; the next press while the flag is set runs
	 * the default back handling. No timer clears the flag, so only onResume resets it.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Klik nogmaals BACK om af te sluiten",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Applies the same index-layout rule as selectTab, but reads the orientation from newConfig.
	 * An orientation that is neither portrait nor landscape leaves the layouts unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.configuration = newConfig;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (currentTab == 0
					&& DiagnoseListFragment.searchTextView.length() == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (currentTab == 0
					&& DiagnoseListFragment.searchTextView.length() > 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (currentTab == 1
					&& InterventieListFragment.searchTextView.length() == 0) {
				InterventieListFragment.indexLayout.setVisibility(View.VISIBLE);
			} else if (currentTab == 1
					&& InterventieListFragment.searchTextView.length() > 0) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (currentTab == 0) {
				DiagnoseListFragment.indexLayout.setVisibility(View.GONE);
			} else if (currentTab == 1) {
				InterventieListFragment.indexLayout.setVisibility(View.GONE);
			}
		}
	}
}
