/*
 * Shows one diagnosis as HTML in a WebView, built from the item passed in the fragment arguments.
 * Taps on links inside that HTML become lookups of intervention rows in the local database, and a
 * found row is shown in a second WebView on top. A linked intervention is shown only if a stored
 * exchange-code status exists or its name starts with A, B or C. Otherwise a dialog offers an
 * in-app purchase through the Play Billing client, or a switch to the exchange-code screen. A
 * successful or already-owned purchase stores that status and restarts at the exchange splash
 * screen. The widgets and the mail text sit in static fields that every instance of this class
 * shares.
 */
package com.zallalio.apps.newnic2020.diagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.SplashScreen;
import com.zallalio.apps.newnic2020.database.DataBaseHelper;
import com.zallalio.apps.newnic2020.meer.MailActivity;
import com.zallalio.apps.newnic2020.utils.MyService;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the billing client's purchase listener, so purchase results arrive in
 * onPurchasesUpdated below.
 */
public class DiagnoseDetailFragment extends Fragment implements PurchasesUpdatedListener{

    /**
     * The locked-item dialog, kept in a field so the purchase result, the back key and onDestroy
     * can dismiss it.
     */
    AlertDialog alertDialog;

    //----------------------------------
    public static WebView diagnose_detail_view;

    /**
     * Static, so each new instance overwrites them and onDestroyView must clear them.
     */
    public static ImageView diagnose_terug, font_change_button, mail_button;

    private WebSettings detailWebSettings;
    public static WebView browser;
    private static WebSettings webSettings;

    /**
     * sendWebViewData holds whichever HTML the mail button picked last. getBrowserSubject holds
     * the diagnosis or intervention name that was set last.
     */
    public static String sendWebViewData,getBrowserSubject="";
    private DataBaseHelper mDatabaseHelper;

    /**
     * Filled by the most recent intervention lookup, either in onCreateView or in MyWebViewClient,
     * and read by getBrowserData.
     */
    private String InterventieHeading,InterventieName,InterventieDesc, InterventieDetailDesc,loadDataToWebview2nd,InterventieLblId;
    /**
     * Font is the stored detail text size (0 or 1). When Phoneid is 1, the back button is shown on
     * the main page.
     */
    private int Font,Phoneid;

    public static View view;

    //----------------------------------

    String loadDataToWebview;
    private NicDiagnoseitem diagnoseitem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("Hello");

        // Both values come from the bundle that newInstance builds.
        diagnoseitem = (NicDiagnoseitem) getArguments().getSerializable("diagnoseitem");

        if(getArguments() != null){
            Phoneid = getArguments().getInt("Phoneid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a static field; onDestroyView compares it with getView() to decide whether to
        // clear the statics.
        view = inflater.inflate(R.layout.fragment_diagnose_detail, container, false);

        mSharedPreferenceManager = new SharedPreferenceManager(getActivity());
        font_change_button = (ImageView) view.findViewById(R.id.diagnose_font_change);
        mail_button = (ImageView) view.findViewById(R.id.diagnose_mail);
        diagnose_terug = (ImageView) view.findViewById(R.id.diagnose_terug);

        diagnose_detail_view = (WebView) view.findViewById(R.id.diagnose_detail_view);
        // Both start hidden; getBrowserData is the only place in this class that makes the detail
        // view visible.
        diagnose_terug.setVisibility(View.INVISIBLE);
        diagnose_detail_view.setVisibility(View.GONE);

        // -------- Diagnose Detail view --------------
        browser = (WebView) view.findViewById(R.id.diagnose_browser_view);
        // The main view gets both a WebViewClient and a chrome client, so link taps in it go
        // through MyWebViewClient.shouldOverrideUrlLoading.
        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings = browser.getSettings();
        // JavaScript is needed here for the Android interface added after loading and for the
        // alert handling in MyWebChromeClient.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setDomStorageEnabled(true);
        browser.setWebViewClient(new MyWebViewClient());
        browser.setWebChromeClient(new MyWebChromeClient());

        // The detail view only gets the chrome client, so its link taps are not routed through the
        // intervention lookup.
        detailWebSettings = diagnose_detail_view.getSettings();
        diagnose_detail_view.getSettings().setJavaScriptEnabled(true);
        diagnose_detail_view.getSettings().setDomStorageEnabled(true);
        diagnose_detail_view.setWebChromeClient(new MyWebChromeClient());
        diagnose_detail_view.getSettings().setLoadsImagesAutomatically(true);
        diagnose_detail_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mail_button.setVisibility(View.GONE);

        // A URL stored by an earlier link tap makes a recreated view reload that intervention's
        // fields. getBrowserData is not called here, so the detail view stays hidden.
        String DiagnoseUrl = NICApplication.getDiagnoseUrl();

        if (DiagnoseUrl != null) {
            DiagnoseUrl = DiagnoseUrl.replace("file:///android_asset/", "");
            mDatabaseHelper = new DataBaseHelper(getActivity());

            Cursor mCursor = null;
            if (DiagnoseUrl.length() > 0) {
                mCursor = mDatabaseHelper.fetchNICInterventieItems(DiagnoseUrl);
            }
            if (mCursor != null && mCursor.getCount() > 0) {
                // Reads from the cursor's current position without calling moveToFirst. If several
                // rows match, each pass overwrites the fields, so the last row's values remain.
                do {
                    InterventieName = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_NAME"));
                    InterventieHeading = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_HEADING"));
                    InterventieLblId = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_LBL_ID"));
                    InterventieDesc = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_DESC"));
                    InterventieDetailDesc = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_DETAIL_DESC"));
                } while (mCursor.moveToNext());
                mCursor.close();
            }
            mDatabaseHelper.close();
            // Overwritten a few lines below by the diagnosis name, whatever this lookup found.
            getBrowserSubject = InterventieName;
        }

        // A value of 0 sets NORMAL and 1 sets LARGER on both views; any other value leaves the
        // WebView default.
        Font = MyService.getDetailFontSize(getActivity());
        if (Font == 0) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            detailWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (Font == 1) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
            detailWebSettings.setTextSize(WebSettings.TextSize.LARGER);
        }


        if(Phoneid==1){
            diagnose_terug.setVisibility(View.VISIBLE);
        } else {
            diagnose_terug.setVisibility(View.INVISIBLE);
        }

        diagnose_terug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an intervention is open, this closes it and clears the stored URL, so a
                // recreated view will not reload it. Otherwise it clears the selected diagnosis
                // and goes back to MainTabActivity, finishing this activity.
                if (diagnose_detail_view.getVisibility() == View.VISIBLE) {
                    NICApplication.setDiagnoseUrl(null);

                    // Hiding the button first and then setting it by Phoneid leaves it visible
                    // only when Phoneid is 1, the same rule used on creation.
                    diagnose_terug.setVisibility(View.INVISIBLE);
                    diagnose_detail_view.setVisibility(View.GONE);
                    mail_button.setVisibility(View.GONE);

                    if (Phoneid == 1) {
                        diagnose_terug.setVisibility(View.VISIBLE);
                    } else {
                        diagnose_terug.setVisibility(View.INVISIBLE);
                    }

                } else {
                    NICApplication.setSelectedDiagnoseItem(null);
                    Intent i = new Intent(getActivity(), MainTabActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });


        getBrowserSubject=diagnoseitem.getdiagnoseName();

        // The @font-face points at an asset font. Loading with the asset base URL keeps the font
        // URL and the page's relative links resolvable.
        String start_tag = "<html><head><style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/Helvetica.ttf\")}" +
                "body {font-family: MyFont;font-size: 12pt;}" +
                "</style></head><body>";

        String end_tag = "</body></html>";

        // The name is bold, the description sits in a grey box, and the detail description is
        // appended as raw HTML without escaping.
        loadDataToWebview = start_tag + "<b>"+diagnoseitem.getdiagnoseName() + "</b><br/><br/>"
                + "<div style=\" background-color: #d9d9d9; padding: 10px;\">"+ diagnoseitem.getdiagnoseDesc()+ "</div> "
                + diagnoseitem.getdiagnoseDetailDesc()
                + end_tag;

        browser.loadDataWithBaseURL("file:///android_asset/", loadDataToWebview, "text/html", "utf-8", null);
        // Makes closeMyActivity callable from page script as Android.closeMyActivity().
        browser.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");

        //----------------------FONT SIZE CHANGE-----------------
        font_change_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two views are toggled separately, and each branch writes the preference. For
                // example, if both are NORMAL, both become LARGER and 1 is stored twice.
                if (webSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    MyService.setDetailFontSize(getActivity(), 1);

                } else if (webSettings.getTextSize() == WebSettings.TextSize.LARGER) {
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    MyService.setDetailFontSize(getActivity(), 0);
                }

                if (detailWebSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
                    detailWebSettings.setTextSize(WebSettings.TextSize.LARGER);
                    MyService.setDetailFontSize(getActivity(), 1);
                } else if (detailWebSettings.getTextSize() == WebSettings.TextSize.LARGER) {
                    detailWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    MyService.setDetailFontSize(getActivity(), 0);
                }

            }
        });

        //----------------------MAIL----------------------------
        mail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail screen is opened only for the intervention HTML. If the detail view is
                // hidden, the diagnosis HTML is stored without starting an activity. The button is
                // only visible while the detail view is, since getBrowserData shows it and the
                // back path hides it.
                if (diagnose_detail_view.getVisibility() == View.VISIBLE) {
                    sendWebViewData = loadDataToWebview2nd;
                    Intent intent = new Intent(getActivity(), MailActivity.class);
                    startActivity(intent);
                } else {
                    sendWebViewData = loadDataToWebview;
                }
            }
        });

        // A new billing client is built each time the view is created; onDestroy ends it.
        setupBillingClient();

        return view;
    }

    /**
     * Puts the item and the Phoneid value into the arguments that onCreate reads back, so they
     * survive fragment recreation.
     */
    public static DiagnoseDetailFragment newInstance(NicDiagnoseitem diagnoseitem, int Phoneid) {
        DiagnoseDetailFragment fragment = new DiagnoseDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("diagnoseitem", diagnoseitem);
        args.putInt("Phoneid", Phoneid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the intervention page from the fields of the last lookup. A field that was never set
     * appears as the text "null" through string concatenation.
     */
    private void getBrowserData() {

        String start_tag = "<html><head><style type=\"text/css\">" +
                "@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/Helvetica.ttf\")}" +
                "body {font-family: MyFont;font-size: 12pt;}" +
                "</style></head><body>";
        String end_tag = "</body></html>";

        // The name takes 80% of the row and the label id floats to the right. The heading follows
        // in italics in a black box, then the description in a grey box, then the raw detail HTML.
        loadDataToWebview2nd = start_tag
                + "<b><div style=\"display: inline-block;width:80% \">" + InterventieName + "</div></b>"
                + "<b><div style=\"display: inline-block;float:right;\">" + InterventieLblId + "</div></b>"
                + "<br><br><div style=\" background-color: #000000; color: #fff; padding: 10px;\"><i>" + InterventieHeading + "</i></div> "
                + "<div style=\" background-color: #d9d9d9; padding: 10px;\">" + InterventieDesc + "</div>"
                + InterventieDetailDesc
                + end_tag;
        mail_button.setVisibility(View.VISIBLE);
        diagnose_terug.setVisibility(View.VISIBLE);
        diagnose_detail_view.setVisibility(View.VISIBLE);
        // The base URL is null here, unlike the main page, so only absolute URLs such as the
        // font's file URL resolve.
        diagnose_detail_view.loadDataWithBaseURL(null, loadDataToWebview2nd, "text/html", "utf-8", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Intercepts every link tap in the main view and handles it in-app instead of navigating.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stored so that onCreateView can rebuild the intervention fields if the view is
            // recreated.
            NICApplication.setDiagnoseUrl(url);

            String s = url.replace("file:///android_asset/", "");

            // A new helper is opened for each tap and closed after the cursor is read.
            mDatabaseHelper = new DataBaseHelper(getActivity());

            Cursor mCursor = null;
            if(s.length()>0){
                mCursor = mDatabaseHelper.fetchNICInterventieItems(s);
            }

            // If no row matches, the fields keep the values from the previous lookup and the steps
            // below use those.
            if(mCursor != null && mCursor.getCount()>0){
                // looping through all rows
                do {
                    InterventieName = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_NAME"));
                    InterventieHeading = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_HEADING"));
                    InterventieLblId = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_LBL_ID"));
                    InterventieDesc = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_DESC"));
                    InterventieDetailDesc = mCursor.getString(mCursor.getColumnIndex("INTERVENTIE_DETAIL_DESC"));
                } while (mCursor.moveToNext());
                mCursor.close();
            }
            mDatabaseHelper.close();
            getBrowserSubject = InterventieName;

            // Any non-null exchange-code status unlocks every intervention.
            if (NICABCPreferences.getWisselCodeStatus(getActivity())!=null) {

                getBrowserData();
            } else {
                System.out.println("YASH_XXXXXXX==== "+InterventieName);
                // Without that status, only names starting with A, B or C open directly; all
                // others get the locked-item dialog.
                if (InterventieName.startsWith("A")) {
                    System.out.println("Diagnose LINK YES");
                    getBrowserData();
                } else if (InterventieName.startsWith("B")) {
                    System.out.println("Diagnose LINK YES");
                    getBrowserData();
                } else if (InterventieName.startsWith("C")) {
                    System.out.println("Diagnose LINK YES");
                    getBrowserData();
                } else {
                    // Locked item: offer purchase or exchange code
                    AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());
                    // The custom layout holds the cancel, purchase and exchange-code buttons that
                    // are looked up on the shown dialog below.
                    View dialogView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.custom_dialog_header,null);

                    builder.setView(dialogView);
                    TextView messageText = (TextView)dialogView.findViewById(R.id.dialog_title);
                    builder.setCustomTitle(messageText);
                    builder.setCancelable(false);

                    // show() comes first so that findViewById on the dialog can reach the buttons
                    // of the inflated layout.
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


                            // A null client makes the tap do nothing; a client that exists but is
                            // not ready shows a toast.
                            if (billingClient != null) {
                                if (billingClient.isReady()) {
                                    // Queries the details of two in-app products in one request.
                                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                            .setSkusList(Arrays.asList("nic.discount.2020", "nic.full.2020"))
                                            .setType(BillingClient.SkuType.INAPP)
                                            .build();
                                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                            if (responseCode == BillingClient.BillingResponse.OK) {

                                                // Both branches need at least two results. When
                                                // SplashScreen.mIsPremium is true, the first entry
                                                // of the returned list is bought; otherwise the
                                                // second is.
                                                if (SplashScreen.mIsPremium) {
                                                    if (skuDetailsList.size() < 2) {
                                                        Toast.makeText(getActivity(), "This Product id is not available", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                .setSkuDetails(skuDetailsList.get(0))
                                                                .build();

                                                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                                    }

                                                } else if (!SplashScreen.mIsPremium) {
                                                    if (skuDetailsList.size() < 2) {
                                                        Toast.makeText(getActivity(), "This Product id is not available", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                .setSkuDetails(skuDetailsList.get(1))
                                                                .build();

                                                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                                    }
                                                }
                                            } else {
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

                    // Dismisses the dialog, clears the splash code status, sets both list codes to
                    // 3, and opens the exchange-code screen with CLEAR_TOP.
                    Button alert_wissel_link = (Button) alertDialog.findViewById(R.id.alert_wissel_link);

                    alert_wissel_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }

                            NICABCPreferences.setSplashCodeStatus(getActivity(),null);
                            NICApplication.setDiagListCode(3);
                            NICApplication.setInterListCode(3);

                            Intent i = new Intent(getActivity(), WisselCodeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);


                        }
                    });

                    // Back dismisses the dialog. Returning true for every key means the dialog
                    // consumes all key events, including keys other than back.
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            return true;
                        }
                    });

                }
            }
            // Always true, so the WebView never loads the tapped URL itself and the diagnosis page
            // stays in place.
            return true;
        }
    }

    /**
     * Created in onCreateView and used in onPurchasesUpdated to record the purchase.
     */
    SharedPreferenceManager mSharedPreferenceManager;
    BillingClient billingClient;

    /**
     * Registers this fragment as the purchase listener. The connection callbacks are empty, so
     * readiness is only checked through isReady() when the purchase button is tapped.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Only the static members are cleared here; instance fields such as detailWebSettings go away
     * with the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views let go of this page's views, unless a newer page has set them already.
        if (view == getView()) {
            view = null;
            browser = null;
            diagnose_detail_view = null;
            diagnose_terug = null;
            font_change_button = null;
            mail_button = null;
            webSettings = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the fragment.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // The connection is ended and the reference dropped only when the client reports ready;
        // otherwise the reference is kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * OK and ITEM_ALREADY_OWNED are handled the same way. Each marks the purchase, stores the
     * exchange status, dismisses the dialog, and restarts at the exchange splash screen with
     * CLEAR_TOP before finishing this activity. The purchases list is not inspected.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {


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

            Log.i("YASH_NOCAPP", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            Toast.makeText(getActivity(), "Gebruiker geannuleerd..", Toast.LENGTH_LONG).show();

        } else {

            // This warning is logged for every code other than OK and USER_CANCELED, including
            // ITEM_ALREADY_OWNED.
            Log.w("YASH_NOCAPP", "onPurchasesUpdated() got unknown resultCode: " + responseCode);

            if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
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

            } else {
                Toast.makeText(getActivity(), "Er is iets fout gegaan. Probeer het alstublieft opnieuw ...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the page's alert as a native dialog and confirms it at once, so the page's script goes
     * on without waiting for the user.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setCancelable(true)
                    .show();
            result.confirm();
            return true;
        }
    }

    /**
     * mContext is stored, but closeMyActivity acts through getActivity() on the enclosing
     * fragment.
     */
    public class JavaScriptInterface {

        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /** Close the hosting activity */
        @JavascriptInterface
        public void closeMyActivity() {
            // Finishes the activity hosting this fragment, not a page inside the WebView.
            getActivity().finish();
        }
    }
}
