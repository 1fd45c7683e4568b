/*
 * Shows a sorted, searchable list of diagnosis names with an alphabet side index, and passes taps
 * to the hosting activity through OnItemSelectedListener. onCreate loads the items from
 * NICApplication, sorts them by name and builds the parallel diagnoseName list that every filter
 * and tap lookup indexes into, then starts a billing connection. onCreateView wires the views,
 * restores a saved search word and installs the listeners; typing filters names by
 * case-insensitive substring and swaps in a new adapter, and a tap maps the shown name back to its
 * item by scanning diagnoseName. An item reaches the listener only when a wissel code status is
 * stored or its name starts with A, B or C; otherwise a dialog offers an in-app purchase or the
 * wissel code screen, and onPurchasesUpdated records a successful or already-owned purchase and
 * restarts into a splash activity. Several fields are static, so the tapped position, selected
 * item and search state outlive a single fragment instance.
 */
package com.zallalio.apps.newnic2020.diagnose;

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
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list fragment representing a list of Items. This fragment also supports
 * tablet devices by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in a
 * {@link DiagnoseDetailFragment}.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectedListener}
 * interface.
 */
public class DiagnoseListFragment extends Fragment implements TextWatcher, PurchasesUpdatedListener {

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private OnItemSelectedListener listener;

    /**
     * Replaced with a new adapter whenever the filter changes, so the click handler and the side
     * index always read names from whichever list is currently shown.
     */
    private DiagnoseCustomList adapterItems;

    /**
     * Sorted by name in onCreate; index i here matches index i in diagnoseName, which the tap
     * lookup relies on.
     */
    private ArrayList<NicDiagnoseitem> items;
    /**
     * Static so onCreateView can re-send the last selection in two-pane mode after the fragment is
     * recreated; stays null until a tap finds a matching name.
     */
    private static NicDiagnoseitem selectedItem;

    public static EditText searchTextView;

    /**
     * Last tapped position, restored with setSelection in onCreateView; it counts positions in
     * whichever list was shown at tap time, filtered or full.
     */
    public static int pos;

    private Typeface tf;

    View view;
    public static LinearLayout indexLayout;
    /**
     * Maps each first letter to the index of its first name in the full sorted list; LinkedHashMap
     * keeps insertion order, so sorted input gives the side index letters in sorted order.
     */
    private Map<String, Integer> mapIndex;
    AlertDialog alertDialog;

    private RelativeLayout rel_no_results;

    private static RelativeLayout reltitle;
    private RelativeLayout relative_diagnose_list_activity;


    /**
     * Latest text from onTextChanged; copied into NICApplication on each tap so a recreated view
     * can reapply the same filter.
     */
    private static String SearchWord = "";
    TextView MainTitle ;

    Button searchAnnuleerView;

    /**
     * Stored through NICApplication.setDiagListCode just before the wissel code screen is opened
     * from the purchase dialog.
     */
    public static final int setDiagVal = 1;


    ImageView searchCancelView;
    private ArrayList<String> diagnoseName;
    private ListView lvItems;
    TextView alphabetText;

    /**
     * Filled only by the restore path in onCreateView; onTextChanged builds its own local list of
     * the same name instead.
     */
    static ArrayList<String> diagnoseNameFilter;

    /**
     * Built in onCreate with this fragment as the purchase listener; its connection callbacks do
     * nothing, so the purchase button checks isReady before every query.
     */
    BillingClient billingClient;

    SharedPreferenceManager mSharedPreferenceManager;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DiagnoseListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Uses the deprecated Activity overload; the host is checked here so every later listener
        // call can assume a valid callback.
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof OnItemSelectedListener)) {
            // Fails at attach time rather than at the first tap when the host lacks the callback
            // interface.
            throw new ClassCastException(activity.toString()
                    + " must implement DiagnoseListFragment.OnItemSelectedListener");
        }

        listener = (OnItemSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only to record that the in-app product was bought or is already owned.
        mSharedPreferenceManager = new SharedPreferenceManager(getActivity());

        items = NICApplication.getAllNICDiagnoseItemsonce();

        // String.compareTo is case-sensitive, so every uppercase initial sorts before any
        // lowercase one, e.g. "Zorg" comes before "angst"; the side index depends on this order.
        Collections.sort(items, new Comparator<NicDiagnoseitem>() {
            @Override
            public int compare(NicDiagnoseitem first, NicDiagnoseitem second) {
                return first.getdiagnoseName().compareTo(second.getdiagnoseName());
            }
        });

        // Names copied in the same order as items so an index in one list finds the same entry in
        // the other.
        diagnoseName = new ArrayList<String>();
        for (int i = 0; i < items.size(); ++i) {
            diagnoseName.add(items.get(i).getdiagnoseName());
        }
        // adapter. Passing inflated layout for the row and list of Item.
        adapterItems = new DiagnoseCustomList(getActivity(), diagnoseName);

        // Started during onCreate so the connection has time to become ready before the user can
        // open the purchase dialog.
        setupBillingClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_diagnose_list, container, false);
        lvItems = (ListView) view.findViewById(R.id.diagnose_lvItems);

        MainTitle = (TextView)view.findViewById(R.id.MainTitle);
        // The same typeface is applied to the title, the search field and every side index letter.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica.ttf");
        MainTitle.setTypeface(tf, Typeface.BOLD);

        lvItems.setAdapter(adapterItems);

        // Scrolls back to the last tapped position; with the full adapter set just above, a
        // position taken from a filtered list lands on a different row.
        lvItems.setSelection(pos);

        rel_no_results = (RelativeLayout) view.findViewById(R.id.rel_no_results);
        reltitle = (RelativeLayout) view.findViewById(R.id.reltitle);
        relative_diagnose_list_activity =
                (RelativeLayout) view.findViewById(R.id.relative_diagnose_list_activity);

        // Starts hidden; only a filter with zero matches shows it.
        rel_no_results.setVisibility(View.GONE);

        searchTextView = (EditText) view.findViewById(R.id.diagnose_textView1);
        searchTextView.setTypeface(tf);


        // Left padding is a fixed 15 pixels while right padding comes from a dimension resource,
        // so only the right side scales with density.
        searchTextView.setPadding(15,
                0, (int)getActivity().getResources().getDimension(R.dimen.dimension_25dp),0);

        searchCancelView = (ImageView) view.findViewById(R.id.search_cancel);
        searchAnnuleerView = (Button) view.findViewById(R.id.search_annuleer);

        indexLayout = (LinearLayout) view.findViewById(R.id.side_index);
        indexLayout.setVisibility(View.VISIBLE);
        // The side index is always built from the full name list, never from a filtered one.
        getIndexList(diagnoseName);

        // In two-pane mode with a detail view already present, the stored selection is sent again
        // so the detail pane shows it; before any tap this passes null.
        if(DiagnoseListActivity.isTwoPane){
            if(DiagnoseDetailFragment.view != null){

                DiagnoseListActivity.isTwoPane = true;

                listener.onItemSelected(selectedItem);

                lvItems.setBackgroundColor(Color.WHITE);
                indexLayout.setBackgroundColor(Color.WHITE);
                relative_diagnose_list_activity.setBackgroundColor(Color.WHITE);
            }
        }
        // Restores a search word stored by an earlier tap, reapplying the same lowercase, trimmed
        // substring match that onTextChanged uses.
        if(!NICApplication.getDiagnoseSearchWord().equals(""))
        {
            searchTextView.setText(NICApplication.getDiagnoseSearchWord());
            searchCancelView.setVisibility(View.VISIBLE);
            searchAnnuleerView.setVisibility(View.VISIBLE);

            lvItems.setBackgroundColor(Color.WHITE);
            indexLayout.setVisibility(View.GONE);

            relative_diagnose_list_activity.setBackgroundColor(Color.WHITE);

            diagnoseNameFilter = new ArrayList<>();
            for (int i = 0; i < diagnoseName.size(); i++) {
                if (diagnoseName.get(i).toLowerCase().trim().contains(NICApplication.getDiagnoseSearchWord().toLowerCase().trim())) {
                    diagnoseNameFilter.add(diagnoseName.get(i));

                }
            }
            // With no matches, the no-results panel replaces the whole list area and the adapter
            // is left unchanged.
            if (diagnoseNameFilter.size() == 0) {
                rel_no_results.setVisibility(View.VISIBLE);
                relative_diagnose_list_activity.setVisibility(View.GONE);

            } else {
                rel_no_results.setVisibility(View.GONE);
                relative_diagnose_list_activity.setVisibility(View.VISIBLE);
                adapterItems = new DiagnoseCustomList(getActivity(), diagnoseNameFilter);
                lvItems.setAdapter(adapterItems);

            }
            // Cleared after use, so the filter is restored only once unless another tap stores it
            // again.
            NICApplication.setDiagnoseSearchWord("");
        }

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in the current adapter, which may be a filtered list.
                pos = i;
                DiagnoseCustomList.setSelectedPosition(i);

                // Saves the current search so a rebuilt view can show the same filtered list.
                NICApplication.setDiagnoseSearchWord(SearchWord);

                String selectedName = adapterItems.getItem(i);

                // Matches on trimmed names; the first match wins, so duplicate names resolve to
                // the earlier item, and when nothing matches selectedItem keeps its previous
                // value.
                for (int index = 0; index < diagnoseName.size(); index++) {
                    if (diagnoseName.get(index).trim().equals(selectedName.trim())){
                        selectedItem = items.get(index);
                        System.out.println("DEV_DIAGNOSE_ITEM = "+selectedName+"----"+selectedItem.getdiagnoseName());
                        break;
                    }
                }

                // A stored wissel code status unlocks every name; without it only names whose
                // first character is uppercase A, B or C pass, e.g. "Angst" opens while "angst" or
                // "Diabetes" shows the purchase dialog.
                if (NICABCPreferences.getWisselCodeStatus(getActivity()) != null) {
                    listener.onItemSelected(selectedItem);
                    adapterItems.notifyDataSetChanged();
                    lvItems.setBackgroundColor(Color.WHITE);
                    indexLayout.setBackgroundColor(Color.WHITE);
                    relative_diagnose_list_activity.setBackgroundColor(
                            Color.WHITE);
                }else if(selectedName.startsWith("A")){
                    listener.onItemSelected(selectedItem);
                    adapterItems.notifyDataSetChanged();
                    lvItems.setBackgroundColor(Color.WHITE);
                    indexLayout.setBackgroundColor(Color.WHITE);
                    relative_diagnose_list_activity.setBackgroundColor(
                            Color.WHITE);
                }
                else if(selectedName.startsWith("B")){
                    listener.onItemSelected(selectedItem);
                    adapterItems.notifyDataSetChanged();
                    lvItems.setBackgroundColor(Color.WHITE);
                    indexLayout.setBackgroundColor(Color.WHITE);
                    relative_diagnose_list_activity.setBackgroundColor(
                            Color.WHITE);
                }

                else if(selectedName.startsWith("C")){
                    // Same effect as the A and B branches, with the adapter refresh before the
                    // callback instead of after it.
                    adapterItems.notifyDataSetChanged();
                    listener.onItemSelected(selectedItem);
                    lvItems.setBackgroundColor(Color.WHITE);
                    indexLayout.setBackgroundColor(Color.WHITE);
                    relative_diagnose_list_activity.setBackgroundColor(
                            Color.WHITE);
                }
                else {
                    // Locked entries hide every detail pane view when a detail fragment exists, so
                    // no earlier diagnosis stays visible behind the dialog.
                    adapterItems.notifyDataSetChanged();

                    if(DiagnoseDetailFragment.view != null) {
                        DiagnoseDetailFragment.browser.setVisibility(View.GONE);
                        DiagnoseDetailFragment.diagnose_detail_view.setVisibility(View.GONE);
                        DiagnoseDetailFragment.font_change_button.setVisibility(View.GONE);
                        DiagnoseDetailFragment.mail_button.setVisibility(View.GONE);
                        DiagnoseDetailFragment.diagnose_terug.setVisibility(View.GONE);
                    }

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(getActivity());

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The dialog body is inflated from a layout, and the title TextView taken from
                    // that same layout is also passed as the custom title.
                    View v = inflater.inflate(R.layout.custom_dialog_header, null);
                    builder.setView(v);

                    TextView messageText = (TextView)v.findViewById(R.id.dialog_title);

                    builder.setCustomTitle(messageText);

                    // Back is handled by the key listener below rather than by the dialog's cancel
                    // behaviour.
                    builder.setCancelable(false);
                    alertDialog = builder.show();


                    // Buttons are looked up after show() because the dialog's views are attached
                    // only once it is displayed.
                    Button alert_cancel_dialog = (Button) alertDialog.findViewById(R.id.alert_cancel_dialog);

                    alert_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });


                    Button alert_open_link = (Button) alertDialog.findViewById(R.id.alert_open_link);
                    alert_open_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When billingClient is null the tap does nothing; when it exists but
                            // is not ready only a toast is shown.
                            if (billingClient != null) {
                                if (billingClient.isReady()) {

                                    SkuDetailsParams params =
                                            SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("nic.discount.2020", "nic.full.2020"))
                                                    .setType(BillingClient
                                                            .SkuType.INAPP)
                                                    .build();

                                    billingClient.querySkuDetailsAsync(params,
                                            new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(
                                                @BillingClient.BillingResponse int responseCode,
                                                List<SkuDetails> skuDetailsList) {
                                            // Both paths need at least two details back; premium
                                            // users buy the first returned entry and others the
                                            // second, in the order the library returns them.
                                            if (responseCode == BillingClient.BillingResponse.OK) {
                                                if (SplashScreen.mIsPremium) {
                                                    if (skuDetailsList.size() < 2) {
                                                        Toast.makeText(getActivity(),
                                                                "This Product id is not available",
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        BillingFlowParams billingFlowParams =
                                                                BillingFlowParams.newBuilder()
                                                                        .setSkuDetails(skuDetailsList.get(0))
                                                                        .build();
                                                        billingClient.launchBillingFlow
                                                                (getActivity(), billingFlowParams);
                                                    }
                                                } else if (!SplashScreen.mIsPremium) {
                                                    if (skuDetailsList.size() < 2) {
                                                        Toast.makeText(getActivity(),
                                                                "This Product id is not available",
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        BillingFlowParams billingFlowParams =
                                                                BillingFlowParams.newBuilder()
                                                                        .setSkuDetails(skuDetailsList.get(1))
                                                                        .build();
                                                        billingClient.launchBillingFlow
                                                                (getActivity(), billingFlowParams);
                                                    }
                                                }
                                            } else {
                                                // Any non-OK response code only shows a retry toast.
                                                Toast.makeText(getActivity(),
                                                        "Please try again...!",
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                } else {
                                    Toast.makeText(getActivity(),
                                            "Billing client not ready...", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                    Button alert_wissel_link = (Button) alertDialog.findViewById(R.id.alert_wissel_link);

                    alert_wissel_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                            // Dismisses first so the dialog does not stay attached while the next
                            // activity starts.
                            if(alertDialog !=null && alertDialog.isShowing()){

                                alertDialog.dismiss();
                            }

                            System.out.println("Wissel pass diag val = "+ setDiagVal);
                            // Clears the splash code status, then opens WisselCodeActivity with
                            // CLEAR_TOP so an existing instance in the task is brought forward
                            // with the activities above it removed.
                            NICABCPreferences.setSplashCodeStatus(getActivity(), null);
                            Intent i = new Intent(getActivity(), WisselCodeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                            // Records diagnose list code 1 and inter list code -1 in
                            // NICApplication after the start request.
                            NICApplication.setDiagListCode(setDiagVal);
                            NICApplication.setInterListCode(-1);
                        }
                    });


                    // Returning true for every key means the dialog consumes all key events; only
                    // back has an effect, dismissing it.
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if ((keyCode ==  KeyEvent.KEYCODE_BACK))
                            {
                                if(alertDialog !=null && alertDialog.isShowing()){

                                    alertDialog.dismiss();
                                }
                            }
                            return true;
                        }
                    });


                }

                // The keyboard is hidden after every tap, whichever branch ran.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            }
        });

        // Tapping the search field enters search mode: detail views, title and side index are
        // hidden and the annuleer button appears.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(DiagnoseDetailFragment.view != null) {
                    DiagnoseDetailFragment.browser.setVisibility(View.GONE);
                    DiagnoseDetailFragment.diagnose_detail_view.setVisibility(View.GONE);
                    DiagnoseDetailFragment.font_change_button.setVisibility(View.GONE);
                    DiagnoseDetailFragment.mail_button.setVisibility(View.GONE);
                    DiagnoseDetailFragment.diagnose_terug.setVisibility(View.GONE);
                }
                relative_diagnose_list_activity.setVisibility(View.VISIBLE);
                rel_no_results.setVisibility(View.GONE);
                reltitle.setVisibility(View.GONE);
                searchAnnuleerView.setVisibility(View.VISIBLE);
                indexLayout.setVisibility(View.GONE);


            }
        });

        /* Add Text Changed to EditText */
        searchTextView.addTextChangedListener(this);


        //CLear button functionality
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            // setText("") fires onTextChanged, and an empty query matches every name, so the full
            // list comes back and the cancel and annuleer buttons are shown again.
            @Override
            public void onClick(View view) {

                relative_diagnose_list_activity.setVisibility(View.VISIBLE);
                rel_no_results.setVisibility(View.GONE);
                searchTextView.setText("");
                searchTextView.setHint("zoek");
                indexLayout.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });


        searchAnnuleerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side index returns only in portrait; in landscape it stays hidden.
                if(DiagnoseListFragment.this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT){
                    indexLayout.setVisibility(View.VISIBLE);
                    indexLayout.setBackgroundColor(Color.WHITE);
                }else{
                    indexLayout.setVisibility(View.GONE);
                }



                if(DiagnoseDetailFragment.view != null) {
                    DiagnoseDetailFragment.browser.setVisibility(View.GONE);
                    DiagnoseDetailFragment.diagnose_detail_view.setVisibility(View.GONE);
                    DiagnoseDetailFragment.font_change_button.setVisibility(View.GONE);
                    DiagnoseDetailFragment.mail_button.setVisibility(View.GONE);
                    DiagnoseDetailFragment.diagnose_terug.setVisibility(View.GONE);
                }

                // Resets the adapter's stored selection so no row stays highlighted after leaving
                // search.
                DiagnoseCustomList.selectedPos = -1;
                relative_diagnose_list_activity.setVisibility(View.VISIBLE);
                rel_no_results.setVisibility(View.GONE);
                reltitle.setVisibility(View.VISIBLE);
                // setText("") fires onTextChanged, which shows the cancel and annuleer buttons;
                // the hide calls further down must come after it to leave them hidden.
                searchTextView.setText("");
                searchTextView.setHint("zoek");
                lvItems.clearChoices();
                lvItems.clearFocus();
                // Rebuilt from the full list so the index letters, whose positions come from that
                // list, jump to the right rows.
                adapterItems = new DiagnoseCustomList(getActivity(), diagnoseName);
                lvItems.setAdapter(adapterItems);
                lvItems.setBackgroundColor(Color.WHITE);
                relative_diagnose_list_activity.setBackgroundColor(Color.WHITE);
                searchCancelView.setVisibility(View.GONE);
                searchAnnuleerView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The title is shown only while the search field is empty, matching the state that search
        // mode leaves behind.
        if (searchTextView.length() == 0) {
            reltitle.setVisibility(View.VISIBLE);
        }
        else{
            reltitle.setVisibility(View.GONE);
        }
        adapterItems.notifyDataSetChanged();

        System.out.println("Wissel onresume ==== 1");

    }
    /**
     * Uses lvItems, so it works only after onCreateView has run.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        lvItems.setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every text change: clears the current selection and rebuilds the filter from the
     * full list. Both sides are lowercased and trimmed, so " ANG " becomes "ang" and matches
     * "Angst"; an empty query matches every name.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DiagnoseCustomList.selectedPos = -1;
        lvItems.clearChoices();
        adapterItems.notifyDataSetChanged();

        SearchWord = s.toString();

        // Any change, including clearing to an empty string, makes the cancel and annuleer buttons
        // visible.
        searchCancelView.setVisibility(View.VISIBLE);
        searchAnnuleerView.setVisibility(View.VISIBLE);

        lvItems.setBackgroundColor(Color.WHITE);
        indexLayout.setBackgroundColor(Color.WHITE);

        relative_diagnose_list_activity.setBackgroundColor(Color.WHITE);

        ArrayList<String> diagnoseNameFilter = new ArrayList<>();
        for (int i = 0; i < diagnoseName.size(); i++) {
            if (diagnoseName.get(i).toLowerCase().trim().contains(s.toString().toLowerCase().trim())) {
                diagnoseNameFilter.add(diagnoseName.get(i));

            }
        }
        // With zero matches the previous adapter stays attached but its list area is hidden behind
        // the no-results panel.
        if (diagnoseNameFilter.size() == 0) {
            rel_no_results.setVisibility(View.VISIBLE);
            relative_diagnose_list_activity.setVisibility(View.GONE);

        } else {
            rel_no_results.setVisibility(View.GONE);
            relative_diagnose_list_activity.setVisibility(View.VISIBLE);
            adapterItems = new DiagnoseCustomList(getActivity(), diagnoseNameFilter);
            lvItems.setAdapter(adapterItems);

        }



    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Adds one clickable letter view per map key to the side index; a tap reattaches the current
     * adapter and jumps to that letter's first position in the full list passed to getIndexList.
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
                    lvItems.setSelection(mapIndex.get(selectedIndex.getText()));


                }
            });
            indexLayout.addView(alphabetText);
        }

    }

    /**
     * Uses each name's first character as its letter and keeps only the first index seen, e.g.
     * ["Acne", "Angst", "Buik"] gives {A=0, B=2}; an empty name makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private void getIndexList(ArrayList<String> items) {
        mapIndex = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < items.size(); i++) {
            String index = items.get(i).substring(0, 1);

            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
        displayIndex();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the fragment that owns it.
        if(alertDialog !=null && alertDialog.isShowing()){

            alertDialog.dismiss();
        }
    }


    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface OnItemSelectedListener {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(NicDiagnoseitem item);
    }

    /**
     * Billing Client Section
     *
     */

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        // A successful purchase sets the purchase flag, stores a wissel code status that unlocks
        // every name in the tap handler, then restarts into the splash activity and finishes this
        // one.
        if (responseCode == BillingClient.BillingResponse.OK) {
            Toast.makeText(getActivity(), "\nProficiat!\n\nJe was de eigenaar van dit product", Toast.LENGTH_LONG).show();
            mSharedPreferenceManager.set_Is_In_App_Purchased(true);
            if(alertDialog !=null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            NICABCPreferences.setWisselCodeStatus(getActivity(), "WisselCodeStatus");

            Intent i = new Intent(getActivity(), WisselSplachScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            getActivity().finish();
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i("DEV_NOCAPP", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            Toast.makeText(getActivity(), "Gebruiker geannuleerd..", Toast.LENGTH_LONG).show();
        } else {
            // Every code other than OK and USER_CANCELED is logged; ITEM_ALREADY_OWNED is then
            // handled exactly like a successful purchase.
            Log.w("DEV_NOCAPP", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                Toast.makeText(getActivity(), "U bent al eigenaar van dit product ... Dank u ..", Toast.LENGTH_LONG).show();
                mSharedPreferenceManager.set_Is_In_App_Purchased(true);
                if(alertDialog !=null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
                NICABCPreferences.setWisselCodeStatus(getActivity(), "WisselCodeStatus");

                Intent i = new Intent(getActivity(), WisselSplachScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
            } else {
                // Any other failure only shows a retry toast and leaves the dialog open.
                Toast.makeText(getActivity(), "Er is iets fout gegaan. Probeer het alstublieft opnieuw ...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Setup the BillingClient Instance
     */
    private void setupBillingClient() {
        // setListener(this) routes every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();
        // The connection is set up asynchronously and both callbacks are empty, so readiness is
        // known only through isReady and a lost connection is not reopened here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
