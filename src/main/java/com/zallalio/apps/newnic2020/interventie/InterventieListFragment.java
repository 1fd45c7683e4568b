/*
 * Shows the intervention names as a searchable list with a side alphabet index, and passes the
 * chosen item to the host activity through OnItemSelectedListener. onCreate loads the items and
 * starts a Play Billing connection, and onCreateView wires the list, the search field and the
 * index. A click opens an item only if a code status is stored or the name starts with A, B or C;
 * any other name opens a purchase dialog. Static fields and NICApplication hold the scroll
 * position, the selected item and the search word, so a recreated fragment can restore them.
 */
package com.zallalio.apps.newnic2020.interventie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.SplashScreen;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseListActivity;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InterventieListFragment extends Fragment implements TextWatcher, PurchasesUpdatedListener {

	/**
	 * Position of the last clicked row in whichever adapter was showing at the time, which may be
	 * a filtered one; onCreateView scrolls back to it.
	 */
	public static int pos=0;
	private OnItemSelectedListener listener;
	public static EditText searchTextView;
	TextView alphabetText;
	public static LinearLayout indexLayout;
	private RelativeLayout rel_no_results, relative_interventie_list_activity, reltitle;
	ImageView searchCancelView;
	Button searchAnnuleerView;
	/**
	 * Static so a recreated fragment can pass the same item to the listener again in the two-pane
	 * case; it stays null until a row has been clicked.
	 */
	private static NicInterveneitem selectedItem;
	private ListView lvItems;
	private ArrayList<NicInterveneitem> items;
	private Typeface tf;
	private InterventieCustomList adapterItems;
	private ArrayList<String> InterventieName;
	/**
	 * Latest text from onTextChanged; the click handler copies it into NICApplication so the
	 * filter is reapplied when the view is rebuilt.
	 */
	private static String SearchWord="";
	TextView MainTitle;
	AlertDialog alertDialog;
	SharedPreferenceManager mSharedPreferenceManager;
	BillingClient billingClient;

	public interface OnItemSelectedListener {
		public void onItemSelected(NicInterveneitem item);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement the callback, so a wrong host fails here at attach time
		// and not on the first click.
		if (!(activity instanceof OnItemSelectedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement InterventieListFragment.OnItemSelectedListener");
		}
		listener = (OnItemSelectedListener) activity;
	}

	/**
	 * Maps each first letter to the index of the first name with that letter; LinkedHashMap keeps
	 * the letters in list order.
	 */
	private Map<String, Integer> mapIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferenceManager = new SharedPreferenceManager(getActivity());

		// InterventieName runs parallel to items: index i in both lists is the same entry, and the
		// click handler relies on this to turn a name back into an item.
		items = NICApplication.getAllNICInterventieItemsonce();
		InterventieName = new ArrayList<String>();

		for (int i = 0; i < items.size(); i++) {
			InterventieName.add(items.get(i).getInterventieName());
		}

		adapterItems = new InterventieCustomList(getActivity(), InterventieName);
		// Connecting here, early, gives the client time to be ready before the purchase button is
		// tapped; if it isn't ready, the button only shows a toast.
		setupBillingClient();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_interventie_list,
				container, false);

		lvItems = (ListView) view.findViewById(R.id.intervent_lvItems);
		lvItems.setAdapter(adapterItems);
		lvItems.setSelection(pos);

		MainTitle=(TextView)view.findViewById(R.id.MainTitle1);
		tf=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica.ttf");
		MainTitle.setTypeface(tf, Typeface.BOLD);

		rel_no_results=(RelativeLayout)view.findViewById(R.id.rel_no_results);
		reltitle = (RelativeLayout)view.findViewById(R.id.interventreltitle);
		relative_interventie_list_activity = (RelativeLayout)view.findViewById(R.id.relative_interventie_list_activity);
		indexLayout = (LinearLayout) view.findViewById(R.id.side_index);
		searchTextView = (EditText)view.findViewById(R.id.intervent_textView1);
		searchTextView.setTypeface(tf);
		searchTextView.setPadding(15, 0, (int)getActivity().getResources().getDimension(R.dimen.dimension_25dp), 0);
		searchCancelView = (ImageView)view.findViewById(R.id.search_cancel);
		searchAnnuleerView = (Button)view.findViewById(R.id.search_annuleer);

		indexLayout.setVisibility(View.VISIBLE);

		//index alphabet
		getIndexList(InterventieName);

		// In two-pane mode with a detail view already present, the stored item is sent to the
		// listener again so the detail pane is refilled after recreation.
		if(DiagnoseListActivity.isTwoPane)
		{
			if(InterventieDetailFragment.view != null) {
				InterventieListActivity.isTwoPane = true;
				listener.onItemSelected(selectedItem);
				lvItems
						.setBackgroundColor(Color.WHITE);
				indexLayout
						.setBackgroundColor(Color.WHITE);
				relative_interventie_list_activity
						.setBackgroundColor(Color.WHITE);
			}
		}

		// A search word saved on the last click is reapplied once and then cleared in
		// NICApplication, so the filter survives exactly one rebuild.
		if(!NICApplication.getInterventieSearchWord().equals(""))
		{
			searchTextView.setText(NICApplication.getInterventieSearchWord());
			searchCancelView.setVisibility(View.VISIBLE);
			indexLayout.setVisibility(View.GONE);
			searchAnnuleerView.setVisibility(View.VISIBLE);

			lvItems
					.setBackgroundColor(Color.WHITE);
			relative_interventie_list_activity
					.setBackgroundColor(Color.WHITE);

			// Case-insensitive substring match with both sides trimmed; for example the query " AB
			// " becomes "ab" and matches "Cabine" through "cabine".
			ArrayList<String> InterventieNameFilter = new ArrayList<String>();
			for( int i =0;i<InterventieName.size();i++)
			{
				String str = InterventieName.get(i).toLowerCase().trim();
				if (str.contains(NICApplication.getInterventieSearchWord().toLowerCase().trim()))
				{
					InterventieNameFilter.add(InterventieName.get(i));
				}
			}

			// With no matches the list panel is hidden and the no-results panel is shown; the
			// adapter is left unchanged.
			if(InterventieNameFilter.size()==0)
			{
				rel_no_results.setVisibility(View.VISIBLE);
				relative_interventie_list_activity.setVisibility(View.GONE);
			}
			else
			{
				rel_no_results.setVisibility(View.GONE);
				relative_interventie_list_activity.setVisibility(View.VISIBLE);

				// The filtered adapter replaces the field, so later clicks resolve positions
				// against the filtered names.
				adapterItems = new InterventieCustomList(getActivity(), InterventieNameFilter);
				lvItems.setAdapter(adapterItems);
			}
			NICApplication.setInterventieSearchWord("");
		}

		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     	@Override
				public void onItemClick(AdapterView<?> adapterView, View item,
									int position, long rowId) {
				pos=position;

				InterventieCustomList.setSelectedPosition(position);
				// Saving the current search word here lets onCreateView rebuild the same filtered
				// list if the fragment is recreated after the selection.
				NICApplication.setInterventieSearchWord(SearchWord);

				// The clicked name is mapped back to its item through a trimmed name comparison;
				// with duplicate names the first match wins, and if nothing matches selectedItem
				// keeps its old value.
				String selectedName=adapterItems.getItem(position);

				for(int i=0;i<InterventieName.size();i++){
					if(InterventieName.get(i).trim().equals(selectedName.trim())){
						selectedItem=items.get(i);
						break;
					}
				}

				// Any stored code status unlocks every item.
				if(NICABCPreferences.getWisselCodeStatus(getActivity())!=null)
				{
					listener.onItemSelected(selectedItem);
					adapterItems.notifyDataSetChanged();
					lvItems
							.setBackgroundColor(Color.WHITE);
					indexLayout
							.setBackgroundColor(Color.WHITE);
					relative_interventie_list_activity
							.setBackgroundColor(Color.WHITE);
				}
				else
				{
					// Without a code, only names starting with uppercase A, B or C open; the test
					// is case-sensitive, so a name starting with "a" goes to the dialog.
					if(selectedName.startsWith("A"))
					{
						listener.onItemSelected(selectedItem);
						adapterItems.notifyDataSetChanged();
						lvItems
								.setBackgroundColor(Color.WHITE);
						indexLayout
								.setBackgroundColor(Color.WHITE);
						relative_interventie_list_activity
								.setBackgroundColor(Color.WHITE);
					}
					else if(selectedName.startsWith("B"))
					{
						listener.onItemSelected(selectedItem);
						adapterItems.notifyDataSetChanged();
						lvItems
								.setBackgroundColor(Color.WHITE);
						indexLayout
								.setBackgroundColor(Color.WHITE);
						relative_interventie_list_activity
								.setBackgroundColor(Color.WHITE);
					}
					else if(selectedName.startsWith("C"))
					{
						listener.onItemSelected(selectedItem);
						adapterItems.notifyDataSetChanged();
						lvItems
								.setBackgroundColor(Color.WHITE);
						indexLayout
								.setBackgroundColor(Color.WHITE);
						relative_interventie_list_activity
								.setBackgroundColor(Color.WHITE);
					}
					else
					{
						// A locked item hides the detail pane controls, when that pane exists, and
						// shows a non-cancelable dialog with cancel, buy and code buttons.
						adapterItems.notifyDataSetChanged();
						if(InterventieDetailFragment.view != null) {
							InterventieDetailFragment.browser.setVisibility(View.GONE);
							InterventieDetailFragment.font_change_button.setVisibility(View.GONE);

							InterventieDetailFragment.mail_button.setVisibility(View.GONE);
							InterventieDetailFragment.interventie_terug.setVisibility(View.GONE);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialog_header, null);
						builder.setView(view);
						TextView messageText = (TextView) view.findViewById(R.id.dialog_title);
						builder.setCustomTitle(messageText);
						builder.setCancelable(false);
						alertDialog = builder.show();

						Button alert_cancel_dialog = (Button) alertDialog.findViewById(R.id.alert_cancel_dialog);
						alert_cancel_dialog.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});

						Button alert_open_link = (Button) alertDialog.findViewById(R.id.alert_open_link);
						alert_open_link.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Buying asks for the details of both SKUs at once and launches
								// the flow only when at least two details come back.
								if (billingClient != null) {
									if (billingClient.isReady()) {
										SkuDetailsParams params = SkuDetailsParams.newBuilder()
												.setSkusList(Arrays.asList("nic.discount.2020", "nic.full.2020"))
												.setType(BillingClient.SkuType.INAPP).build();
										billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
											@Override
											public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
												if (responseCode == BillingClient.BillingResponse.OK) {
													// SplashScreen.mIsPremium picks the entry: true
													// launches the flow for skuDetailsList.get(0), and
													// false launches it for get(1).
													if (SplashScreen.mIsPremium) {

														if(skuDetailsList.size()<2){
															Toast.makeText(getActivity(), "This Product id is not available", Toast.LENGTH_SHORT).show();
														}
														else {
															BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
															billingClient.launchBillingFlow(getActivity(), billingFlowParams);
														}

													} else if (!SplashScreen.mIsPremium) {

														if(skuDetailsList.size()<2){
															Toast.makeText(getActivity(), "This Product id is not available", Toast.LENGTH_SHORT).show();
														}
														else {
															BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(1)).build();
															billingClient.launchBillingFlow(getActivity(), billingFlowParams);
														}
													}
												} else {
													// A response other than OK from the details query
													// only shows a retry toast; no flow starts.
													Toast.makeText(getActivity(), "Please try again...!", Toast.LENGTH_SHORT).show();
												}
											}
										});
									} else {
										Toast.makeText(getActivity(), "Billing client not ready...", Toast.LENGTH_LONG).show();
									}
								}
							}
						});

						Button alert_wissel_link = (Button) alertDialog.findViewById(R.id.alert_wissel_link);
						alert_wissel_link.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (alertDialog != null && alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
								// Clears the stored splash code status, then opens the code
								// activity over a cleared back stack with the EXIT extra.
								NICABCPreferences.setSplashCodeStatus(getActivity(), null);
								Intent i = new Intent(getActivity(),WisselCodeActivity.class);
								i.putExtra("EXIT", true);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);

								// Sets the list codes in NICApplication once the code screen has
								// been started.
								NICApplication.setDiagListCode(-1);
								NICApplication.setInterListCode(2);
							}
						});

						// Returns true for every key, so the dialog consumes all key events; back
						// only dismisses it.
						alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if ((keyCode == KeyEvent.KEYCODE_BACK)) {
									if (alertDialog != null && alertDialog.isShowing()) {
										alertDialog.dismiss();
									}
								}
								return true;
							}
						});
					}
				}

				// The keyboard is hidden after every click, whether or not the item opened.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
			}
		});

		// A tap on the search field enters search mode: it hides the title, the index and the
		// detail controls, and shows the annuleer button.
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(InterventieDetailFragment.view != null) {
					InterventieDetailFragment.browser.setVisibility(View.GONE);
					InterventieDetailFragment.font_change_button.setVisibility(View.GONE);
					InterventieDetailFragment.mail_button.setVisibility(View.GONE);
					InterventieDetailFragment.interventie_terug.setVisibility(View.GONE);
				}

				rel_no_results.setVisibility(View.GONE);
				relative_interventie_list_activity.setVisibility(View.VISIBLE);
				reltitle.setVisibility(View.GONE);

				searchAnnuleerView.setVisibility(View.VISIBLE);
				indexLayout.setVisibility(View.GONE);
			}
		});

		searchTextView.addTextChangedListener(this);

		searchCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				relative_interventie_list_activity.setVisibility(View.VISIBLE);
				rel_no_results.setVisibility(View.GONE);

				// Clearing the text fires onTextChanged with an empty query, and an empty query
				// matches every name, so the full list returns while search mode stays on.
				searchTextView.setText("");
				searchTextView.setHint("zoek");
				indexLayout.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);

			}
		});

		// Leaves search mode completely; the alphabet index comes back only in portrait
		// orientation.
		searchAnnuleerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					indexLayout.setVisibility(View.VISIBLE);
					indexLayout.setBackgroundColor(Color.WHITE);
			 		} else {
					indexLayout.setVisibility(View.GONE);
		 		 }


				if(InterventieDetailFragment.view != null) {
					InterventieDetailFragment.browser.setVisibility(View.GONE);
					InterventieDetailFragment.font_change_button.setVisibility(View.GONE);
					InterventieDetailFragment.mail_button.setVisibility(View.GONE);
					InterventieDetailFragment.interventie_terug.setVisibility(View.GONE);
				}

				// Resets the row highlight kept by the adapter so no row stays marked after the
				// reset.
				InterventieCustomList.selectedPos = -1;

				relative_interventie_list_activity.setVisibility(View.VISIBLE);
				rel_no_results.setVisibility(View.GONE);

				reltitle.setVisibility(View.VISIBLE);
				// setText("") runs onTextChanged, which makes the cancel and annuleer buttons
				// visible again, so hiding them has to come after this line.
				searchTextView.setText("");
				searchTextView.setHint("zoek");
				// Rebuilds the adapter from the full name list, replacing any filtered adapter
				// left from the search.
				adapterItems = new InterventieCustomList(getActivity(), InterventieName);
				lvItems.setAdapter(adapterItems);

				lvItems
						.setBackgroundColor(Color.WHITE);
				relative_interventie_list_activity
						.setBackgroundColor(Color.WHITE);

				searchCancelView.setVisibility(View.GONE);
				searchAnnuleerView.setVisibility(View.GONE);
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
			}
		});
		return view;
	}

	/**
	 * Needs lvItems, so it must only be called after onCreateView has run.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		lvItems.setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
				: ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Every edit clears the highlighted row and refilters from the full name list, never from
		// the previous result.
		InterventieCustomList.selectedPos=-1;
		SearchWord=s.toString();

		searchCancelView.setVisibility(View.VISIBLE);
		searchAnnuleerView.setVisibility(View.VISIBLE);

		lvItems
				.setBackgroundColor(Color.WHITE);
		indexLayout
				.setBackgroundColor(Color.WHITE);
		relative_interventie_list_activity
				.setBackgroundColor(Color.WHITE);

		ArrayList<String> InterventieNameFilter = new ArrayList<String>();
		for( int i =0;i<InterventieName.size();i++)
		{
			String str = InterventieName.get(i).toLowerCase().trim();
			// An empty query matches every name, since any string contains the empty string.
			if (str.contains(s.toString().toLowerCase().trim()))
			{
				InterventieNameFilter.add(InterventieName.get(i));
			}
		}

		if(InterventieNameFilter.size()==0)
		{
			rel_no_results.setVisibility(View.VISIBLE);
			relative_interventie_list_activity.setVisibility(View.GONE);
		}
		else
		{
			rel_no_results.setVisibility(View.GONE);
			relative_interventie_list_activity.setVisibility(View.VISIBLE);

			// Each non-empty result gets a new adapter; the click handler and the index read
			// whichever adapter was set last.
			adapterItems = new InterventieCustomList(getActivity(), InterventieNameFilter);
			lvItems.setAdapter(adapterItems);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	/**
	 * Adds one TextView per letter to the side index, in map order; a tap sets adapterItems on the
	 * list again and scrolls to the stored position.
	 */
	private void displayIndex() {
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());

		for (String index : indexList) {
			alphabetText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.side_index_item, null);
			alphabetText.setTypeface(tf);
			alphabetText.setText(index);
			alphabetText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView selectedIndex = (TextView) view;
					lvItems.setAdapter(adapterItems);
					// The stored positions come from the full name list that getIndexList was
					// given.
					lvItems.setSelection(mapIndex.get(selectedIndex.getText()));
				}
			});
			indexLayout.addView(alphabetText);
		}
	}

	// Alphabet index
	private void getIndexList(ArrayList<String> items) {
		mapIndex = new LinkedHashMap<String, Integer>();

		for(int i = 0; i < items.size(); i++) {
			// Uses the exact first character, so upper and lower case give separate letters; for
			// example ["Angst", "Apathie", "Braken"] gives {A:0, B:2}.
			String index = items.get(i).substring(0, 1);

			// Only the first occurrence of each letter is stored, so a tap scrolls to the top of
			// that letter's group.
			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);
		}
		displayIndex();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title bar shows only while the search field is empty, so returning to the screen
		// keeps search mode when text remains.
		if(searchTextView.length()==0) {
			reltitle.setVisibility(View.VISIBLE);
		}else {
			reltitle.setVisibility(View.GONE);
		}
		adapterItems.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismissing the dialog here keeps it from outliving its host activity.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		// The connection is ended and the client dropped only if it is ready; a client that never
		// connected keeps its reference.
		if (billingClient != null && billingClient.isReady()) {
			billingClient.endConnection();
			billingClient = null;
		}
	}

	private void setupBillingClient() {
		billingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();
		// Both callbacks are empty; readiness is checked with isReady when the purchase button is
		// tapped.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
			}

			@Override
			public void onBillingServiceDisconnected() {

			}
		});
	}

	@Override
	public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

		// On success, records the purchase, stores the code status that unlocks every item, and
		// restarts through WisselSplachScreenActivity before finishing the host.
		if (responseCode == BillingClient.BillingResponse.OK) {
			Toast.makeText(getActivity(), "\nProficiat!\n\nJe was de eigenaar van dit product", Toast.LENGTH_LONG).show();
			mSharedPreferenceManager.set_Is_In_App_Purchased(true);
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			NICABCPreferences.setWisselCodeStatus(getActivity(), "WisselCodeStatus");
			Intent i = new Intent(getActivity(), WisselSplachScreenActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			getActivity().finish();

		} else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
			// A cancelled purchase only shows a toast; nothing is stored.
			Log.i("YASH_NOCAPP", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
			Toast.makeText(getActivity(), "Gebruiker geannuleerd..", Toast.LENGTH_LONG).show();

		} else {
			Log.w("YASH_NOCAPP", "onPurchasesUpdated() got unknown resultCode: " + responseCode);

			// Response code 7 takes the same path as a successful purchase, with a different
			// message; any other code only shows an error toast.
			if(responseCode == 7){
				Toast.makeText(getActivity(), "U bent al eigenaar van dit product ... Dank u ..", Toast.LENGTH_LONG).show();
				mSharedPreferenceManager.set_Is_In_App_Purchased(true);
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				NICABCPreferences.setWisselCodeStatus(getActivity(), "WisselCodeStatus");
				Intent i = new Intent(getActivity(), WisselSplachScreenActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				getActivity().finish();
			}else {
				Toast.makeText(getActivity(), "Er is iets fout gegaan. Probeer het alstublieft opnieuw ...", Toast.LENGTH_LONG).show();
			}
		}
	}
}
