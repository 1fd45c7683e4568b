/*
 * Gates entry to the app behind a one-time unlock, either an in-app purchase or a status taken
 * from other installed packages. onCreate reads the stored purchase flag: when it is set, the
 * Wissel splash screen starts at once; otherwise the billing connection opens, the database loads
 * on a worker thread, and the storage permission check decides mIsPremium. After loading, a dialog
 * offers three ways on: exit to the Wissel splash, buy in-app, or enter a code. A successful or
 * already-owned purchase, reported through onPurchasesUpdated, stores the flag so later launches
 * skip the dialog.
 */
package com.zallalio.apps.newnic2020;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.zallalio.apps.newnic2020.database.DataBaseHelper;
import com.zallalio.apps.newnic2020.diagnose.NicDiagnoseitem;
import com.zallalio.apps.newnic2020.interventie.NicInterveneitem;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashScreen extends Activity implements PurchasesUpdatedListener {

    /**
     * Delay in milliseconds between the end of database loading and showing the unlock dialog.
     */
    private static final long SPLASH_TIME_OUT = 1000;
    private DataBaseHelper mDatabaseHelper;
    private Handler mHandler;
    ImageView splashImage;
    SharedPreferenceManager mSharedPreferenceManager;
    public final String IS_APP_PURCHASED_NIC = "IS_APP_PURCHASED_NIC";
    BillingClient billingClient;
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    public static final String PRODUCT_ITEM_ID_DISCOUNT = "nic.discount.2020";
    public static final String PRODUCT_ITEM_ID_FULL = "nic.full.2020";
    /**
     * Static, so it keeps its last value for the whole process. It decides which product the
     * purchase button buys: true takes the first returned SKU entry, false the second.
     */
    public static boolean mIsPremium = false;
    /**
     * Shared by the dialog builder, the purchase callback and onDestroy, which each dismiss it
     * only when it is non-null and showing.
     */
    AlertDialog alertDialog;

    /**
     * The stored flag is the only branch point. Only the not-purchased branch connects billing,
     * loads items and checks permissions, so a purchased user never sees the unlock dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);


        splashImage = (ImageView) findViewById(R.id.splash_image);
        mDatabaseHelper = new DataBaseHelper(getApplicationContext());
        mSharedPreferenceManager = new SharedPreferenceManager(SplashScreen.this);

        // The three calls are independent. Item loading runs off the main thread while the
        // permission result arrives later in onRequestPermissionsResult, so mIsPremium may still
        // hold its old value if the purchase button is pressed first.
        if (!mSharedPreferenceManager.get_Is_In_App_Purchased()) {
            /**Billing Client**/
            setupBillingClient();

            /**Load all items from the database**/
            new GetAllItems().execute();

            /**Enable permission**/
            enablePermission();

        } else {
            /**Start Wissel screen**/
            callWisselStartScreen();
        }
    }


    /**
     * The permission check, the request and the grant handling all use this array. The grant
     * handler inspects only index 0.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Id 1 builds a retry dialog whose positive button calls doCheck. Any other id builds a buy
     * dialog whose positive button opens the store listing for this package. The negative button
     * always finishes the activity.
     */
    protected Dialog onCreateDialog(int id) {
        final boolean bRetry = id == 1;
        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(bRetry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
                .setPositiveButton(bRetry ? R.string.retry_button : R.string.buy_button, new DialogInterface.OnClickListener() {
                    // Copies the final flag into the listener so onClick can branch on it.
                    boolean mRetry = bRetry;

                    public void onClick(DialogInterface dialog, int which) {
                        if (mRetry) {
                            doCheck();
                        } else {
                            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=" + SplashScreen.this.getPackageName()));
                            SplashScreen.this.startActivity(marketIntent);
                            System.out.println("Success");
                        }
                    }
                }).setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SplashScreen.this.finish();
                    }
                }).create();
    }

    /**
     * Only turns on the title-bar progress indicator; displayResult and displayDialog turn it off
     * again.
     */
    private void doCheck() {
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Posts to mHandler so the UI change runs on that handler's thread rather than the caller's.
     */
    private void displayResult(final String result) {
        this.mHandler.post(new Runnable() {
            public void run() {
                System.out.println("result===" + result);
                SplashScreen.this.setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    /**
     * Maps showRetry to dialog id 1 or 0, which onCreateDialog turns into the retry or buy
     * variant.
     */
    private void displayDialog(final boolean showRetry) {
        this.mHandler.post(new Runnable() {
            public void run() {
                SplashScreen.this.setProgressBarIndeterminateVisibility(false);
                SplashScreen.this.showDialog(showRetry ? 1 : 0);
            }
        });
    }


    /**
     * Cleanup order matters little, but each step guards its own resource.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The helper is created in onCreate on every path, so it is closed here unconditionally.
        mDatabaseHelper.close();

        // Dismissing before the activity goes away keeps the dialog window from outliving it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        //For Billing
        if (billingClient != null && billingClient.isReady()) {
            // Only a ready client is ended and cleared; a client that never connected stays
            // referenced.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Both orientations load the same layout, so a rotation handled here always swaps in the
     * Wissel splash layout instead of the original splash layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The framework calls this only when the activity handles configuration changes itself,
        // instead of being recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_wissel_spalshscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_wissel_spalshscreen);

        }

    }

    /**
     * Called by the billing library for the flows launched from onInAppPurchaseClick. OK and
     * ITEM_ALREADY_OWNED take the same unlock path: store the flag, close the dialog, mark the
     * Wissel status and move to the Wissel splash. USER_CANCELED and every other code only show a
     * toast and leave the dialog open.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            Toast.makeText(SplashScreen.this, "\nProficiat!\n\nJe was de eigenaar van dit product", Toast.LENGTH_LONG).show();
            mSharedPreferenceManager.set_Is_In_App_Purchased(true);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            NICABCPreferences.setWisselCodeStatus(getApplicationContext(), "WisselCodeStatus");
            Intent i = new Intent(SplashScreen.this, WisselSplachScreenActivity.class);
            // CLEAR_TOP drops any copy of the target activity above it in the task, so the user
            // does not land in a stacked duplicate.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Toast.makeText(SplashScreen.this, "Gebruiker geannuleerd..", Toast.LENGTH_LONG).show();
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // An owned item counts as a purchase, so a reinstall or a new device unlocks without
            // paying again.
            Toast.makeText(SplashScreen.this, "U bent al eigenaar van dit product ... Dank u ..", Toast.LENGTH_LONG).show();
            mSharedPreferenceManager.set_Is_In_App_Purchased(true);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            NICABCPreferences.setWisselCodeStatus(getApplicationContext(), "WisselCodeStatus");
            Intent i = new Intent(SplashScreen.this, WisselSplachScreenActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            // Handle any other error codes.
            Toast.makeText(SplashScreen.this, "Er is iets fout gegaan. Probeer het alstublieft opnieuw ...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * <p>Description: Queries the product details and launches the purchase flow
     * for the discount or the full product, depending on the premium status
     */
    private void onInAppPurchaseClick() {
        /**---Query SKU Details ID ---*/
        if (billingClient != null) {
            // A client that is null, for example after onDestroy, silently does nothing; one that
            // is not yet connected shows a toast.
            if (billingClient.isReady()) {

                // Both product ids are queried in one request, so both branches below need at
                // least two results before they pick an index.
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(PRODUCT_ITEM_ID_DISCOUNT, PRODUCT_ITEM_ID_FULL))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();

                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK) {

                            // Example: premium status from checkNOCPackages sets mIsPremium true
                            // and buys entry 0; with no qualifying package it stays false and buys
                            // entry 1. Fewer than two returned entries makes both branches show
                            // "not available".
                            if (mIsPremium) {

                                if (skuDetailsList.size() < 2) {
                                    Toast.makeText(SplashScreen.this, "This Product id is not available", Toast.LENGTH_SHORT).show();

                                } else {

                                    BillingFlowParams billingFlowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    billingClient.launchBillingFlow(SplashScreen.this, billingFlowParams);
                                }

                            } else if (!mIsPremium) {

                                if (skuDetailsList.size() < 2) {
                                    Toast.makeText(SplashScreen.this, "This Product id is not available", Toast.LENGTH_SHORT).show();

                                } else {
                                    BillingFlowParams billingFlowParam = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(skuDetailsList.get(1))
                                            .build();
                                    billingClient.launchBillingFlow(SplashScreen.this, billingFlowParam);
                                }

                            }

                        } else Toast.makeText(SplashScreen.this, "Please try again...!", Toast.LENGTH_SHORT).show();
                    }

                });

            } else Toast.makeText(this, "Billing client not ready...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * <p>Description: This method starts connection
     * Method parameters: Nill
     */
    private void setupBillingClient() {
        //Connect to the billing service
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        // The connection is asynchronous; onBillingSetupFinished may run after the user already
        // sees the dialog.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Any owned in-app item counts, whatever its product id, and it starts the Wissel
                // screen without storing the purchased flag.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    //After purchase check available items
                    Purchase.PurchasesResult mPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    //if already available
                    if (mPurchases != null && mPurchases.getPurchasesList() != null && mPurchases.getPurchasesList().size() > 0)
                        callWisselStartScreen();
                }
            }

            //If connection disconnectd event
            @Override
            public void onBillingServiceDisconnected() {
                //for now do no thing
            }
        });
    }


    /**
     * <p>Description: Get all content from the database
     */
    private class GetAllItems extends AsyncTask<String, Void, ArrayList<NicDiagnoseitem>> {

        /**
         * Filled on the worker thread and read in onPostExecute, which the AsyncTask contract runs
         * after doInBackground finishes.
         */
        private ArrayList<NicDiagnoseitem> mAllNicDiagnoseitem;
        private ArrayList<NicInterveneitem> mAllNicInterventieitem;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread. An IOException from createDataBase is only printed, and both
         * queries still run.
         */
        @Override
        protected ArrayList<NicDiagnoseitem> doInBackground(final String... params) {
            try {
                // Must come before the queries, since they read from the database this step
                // prepares.
                mDatabaseHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mAllNicDiagnoseitem = mDatabaseHelper.getAllNICDiagnoseItems();
            mAllNicInterventieitem = mDatabaseHelper.getAllNICInterveneItems();

            return mAllNicDiagnoseitem;
        }

        /**
         * Runs on the main thread, so the static setters and the Handler below are bound to the UI
         * looper.
         */
        @Override
        protected void onPostExecute(final ArrayList<NicDiagnoseitem> result) {

            NICApplication.setAllNICDiagnoseItemsonce(mAllNicDiagnoseitem);
            NICApplication.setAllNICInterventieItemsonce(mAllNicInterventieitem);

            // Waits SPLASH_TIME_OUT, 1000 ms, so the splash image stays visible before the dialog
            // covers it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayDialogBox();
                }
            }, SPLASH_TIME_OUT);
        }


        /**
         * Any exception while building or wiring the dialog is caught and printed, leaving the
         * splash screen without a dialog.
         */
        private void DisplayDialogBox() {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);

                // Inflate the custom layout
                View dialogView = ((LayoutInflater) SplashScreen.this.getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.custom_dialog_header, null);

                //Set custom layout to dialog box
                builder.setView(dialogView);

                // Set the header view in alert dialog builder
                TextView messageText = SplashScreen.this.findViewById(R.id.dialog_title);
                // The title view is looked up in the activity layout, not in the inflated dialog
                // layout.
                builder.setCustomTitle(messageText);

                //Disable back key.
                builder.setCancelable(false);

                //Create alert dialog
                alertDialog = builder.show();

                /**Exit from app menu**/
                Button alert_cancel_dialog = alertDialog.findViewById(R.id.alert_cancel_dialog);
                // Buttons are looked up on the shown dialog because its content view exists only
                // after builder.show().
                alert_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        finish();
                        Intent i = new Intent(SplashScreen.this, WisselSplachScreenActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });

                /**---immediate unlock - in-app purchase menu---**/
                Button alert_open_link = alertDialog.findViewById(R.id.alert_open_link);
                // Purchase results come back through onPurchasesUpdated, not through this
                // listener.
                alert_open_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onInAppPurchaseClick();
                    }
                });

                /**---immediate unlock - code menu---**/
                Button alert_wissel_link = alertDialog.findViewById(R.id.alert_wissel_link);
                alert_wissel_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records that the code screen was reached from this splash before handing
                        // over to it.
                        NICABCPreferences.setSplashCodeStatus(getApplicationContext(), "SplashCodeStatus");
                        Intent i = new Intent(SplashScreen.this, WisselCodeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });

                // Because the dialog is not cancelable, this listener is the only thing that
                // reacts to the back key, and it leads to the Wissel splash just like the exit
                // button.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                            Intent i = new Intent(SplashScreen.this, WisselSplachScreenActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                        // Returning true consumes every key event the dialog receives, not only
                        // back.
                        return true;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Check whether a package is installed
     **/
    private boolean isPackageInstalledOrNot(String packagename) {

        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // flips this default to false.
        boolean found = true;
        PackageManager packageManager = getPackageManager();

        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * <p>Description: Start Wissel Splash Screen
     * Method parameters:Nill
     */
    private void callWisselStartScreen() {
        // Marks the Wissel status before starting the screen; unlike the purchase paths, this
        // activity is not finished here.
        NICABCPreferences.setWisselCodeStatus(getApplicationContext(), "WisselCodeStatus");
        Intent i = new Intent(SplashScreen.this, WisselSplachScreenActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * <p>Description: CHeck NOC and NOCABC paid or not
     * Method parameters:Nill
     */
    private void checkNOCPackages() {
        // Order of checks: the first package alone grants premium; only without it is the second
        // package consulted, and then its stored file decides. Neither installed gives false.
        boolean isPackageInstalled_NOC = isPackageInstalledOrNot("com.zallalio.apps.nic");
        //Premium version
        /**Check NOC latest version is installed**/
        if (isPackageInstalled_NOC) {
            mIsPremium = true;
        } else {
            /**Check NOC ABC package is installed**/
            boolean isPackageInstalled_NOCABC = isPackageInstalledOrNot("com.zallalio.apps.nicabc");
            /**if installed get the status from file**/
            if (isPackageInstalled_NOCABC) {
                // The file read needs storage access, which is why this method runs only after the
                // permission is confirmed.
                mIsPremium = readValStoredFromFile();
            } else {
                mIsPremium = false;
            }

        }
    }


    /**
     * <p>Description: enablePermission
     * Method parameters:Nill
     */
    private void enablePermission() {
        // Below API level 23 nothing runs, so checkNOCPackages is never called and mIsPremium
        // keeps whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPermissionGranted())
                requestForStoragePermission();
            else
                checkNOCPackages();
        }
    }

    /**
     * <p>Description: requestForStoragePermission
     * Method parameters:Nill
     */
    private void requestForStoragePermission() {
        // Request code 101 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(SplashScreen.this, permissions, 101);
    }

    /**
     * <p>Description: isPermissionGranted
     * Method parameters:Nill
     */
    private boolean isPermissionGranted() {
        // Starts true and turns false on any permission not granted, so the result is true only
        // when every listed permission is granted.
        boolean isPermissionGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(SplashScreen.this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                isPermissionGranted = false;
        }
        return isPermissionGranted;
    }


    /**
     * <p>Description: onRequestPermissionsResult
     * Method parameters: request code, requested permissions and their grant results*/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // An empty result array, as when the request is interrupted, counts as a denial
                // and finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkNOCPackages();
                } else {
                    Toast.makeText(SplashScreen.this, "Storage permission Denied", Toast.LENGTH_SHORT).show();
                    finish();
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**Read the unlock status stored by NOC ABC in a file**/
    private boolean readValStoredFromFile() {
        // Any failure, such as a missing file or no read access, is swallowed and ends in false.
        try {
            String mFilePath = "/storage/emulated/0/.124529/";
            File mReadFile = new File(mFilePath, "09218739.txt");
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(mReadFile));
            String line;
            // Lines are joined without separators, so the comparison sees the file's text with all
            // line breaks removed.
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
            String str = text.toString();

            // Only an exact, case-sensitive match returns true; extra whitespace within a line
            // makes the check fail.
            if (str.equals("sh43494EJa461a39"))
                return true;
        } catch (Exception e) {
        }
        // Reached on every mismatch and every exception.
        return false;
    }

}
