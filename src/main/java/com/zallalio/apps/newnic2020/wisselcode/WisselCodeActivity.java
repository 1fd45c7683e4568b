/*
 * Hosts a code-redemption web page in a WebView and reads the server's verdict from markers in the
 * URL of each finished page. After a page loads, the WebViewClient takes a version tag from the
 * URL and injects JavaScript that reads the page's input box. That script passes the value to the
 * bridge registered as "Android", which stores a SHA-1 checksum of salt, version and code in a
 * shared field. The client then waits two seconds, and for a "#Yes" result accepts only if the URL
 * also contains that checksum; other markers show a message and reload the service page.
 */
package com.zallalio.apps.newnic2020.wisselcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.SplashScreen;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.NetworkStatus;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class WisselCodeActivity extends Activity {


    /**
     * This is a variable for the WebView that loads the code redemption page
     */
    WebView browser_wissel_code;

    /**
     * This is a variable for the Progress dialog box
     */
    ProgressDialog progressDialog;

    /**
     * This is a variable to hold the CODE value from JavaScript inserted code
     */
    String codeVal;

    /**
     * This is a variable for the AlertDialog
     */
    AlertDialog alertDialog;

    /**
     * This is a variable for getting the URL from the WebView
     */
    String getURL;

    /**
     * This is a variable for the Checksum computed from the code value received from the JavaScript inserted code.
     * The bridge sets it on its own thread; it stays null until the page has handed over a code.
     */
    volatile String setChecksum;

    /**
     * This is a variable for the Terug button
     */
    ImageView wisselTerug;

    /**
     * The checksum input is this salt, then nic_version, then the code, joined with no separators;
     * a checksum placed in the URL only matches if it was built from the same string.
     */
    private final String CHECKSUM_SALT_KEY = "CHECKSUM_SALT_PLACEHOLDER"; // This is the salt key concatenated with nic_version and the code value
    private final String SERVICE_URL = "https://codes.example/v2/?version=2.6/"; // This is the service URL
    private final String RESET_SERVICE_URL = "http://reset.example/database/resetRedeemCode.php";
    /**
     * Holds the last salted string fed to the hash; setCodeValue rebuilds it on each call.
     */
    String concatCodeVal="";
    SharedPreferenceManager mSharedPreferenceManager=null;

    /**
     * This is the variable to hold value of nic_version, it is taken from the URL returned by the server
     */
    String nic_version="";

    /**
     * The bridge and the client are attached before loadUrl so the first finished page already
     * goes through MyWebViewClient. Without network nothing is loaded and progressDialog stays
     * null.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wisselcode_activity);

        // This is for the WebView interactivity
        browser_wissel_code = (WebView) findViewById(R.id.browser_wissel);
        browser_wissel_code.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this object as window.Android; it gets the application context rather
        // than the activity.
        browser_wissel_code.addJavascriptInterface(new WebAppInterface(getApplicationContext()), "Android");
        browser_wissel_code.setWebViewClient(new MyWebViewClient());

        if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {

            // Indeterminate dialog; it is closed by execJavaScript or by the non-result branch of
            // onPageFinished.
            progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
            browser_wissel_code.loadUrl(SERVICE_URL);
        }

        wisselTerug = (ImageView) findViewById(R.id.wissel_terug);
        wisselTerug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /* An instance of this class will be registered as a JavaScript interface to get the code value
       inserted by the user.
       */
        class WebAppInterface {
        Context mContext;
        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Page JavaScript calls this on a WebView background thread, not the UI thread, which is
         * why setChecksum is volatile. It uses the nic_version that onPageFinished set before
         * injecting the script. For example, version "nic2" and code "ABC" hash salt + "nic2ABC".
         * If hashing throws, checksum stays null and the "#Yes" branch then shows the wrong-code
         * message.
         */
        @JavascriptInterface
        public void setCodeValue(String recvdCode){
            codeVal=recvdCode;
            concatCodeVal=CHECKSUM_SALT_KEY+nic_version+codeVal;

            String checksum = null;
            try {
                checksum = makeSHA1Hash(concatCodeVal);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            setChecksum = checksum;
        }
        
    }


    /**
     * Runs the script in the current page by loading a javascript: URL, then closes any showing
     * progress or alert dialog. When offline it does nothing, so setChecksum keeps whatever value
     * it held before.
     */
    public void execJavaScript(String js) {
        if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {
            browser_wissel_code.loadUrl("javascript:" + js);
            if(progressDialog.isShowing() && progressDialog!=null){
                progressDialog.dismiss();
           }

            if(alertDialog!=null){
           if (alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            getURL = url;

            // Only URLs with "#nic" carry a redemption result that needs the code and checksum;
            // other pages go to the else branch.
            if(getURL.contains("#nic")) // the server marks a redemption result with the nic version in the URL
            {
                // Example: a URL containing "#nic2_#Yes" gives the substring "#nic2" between
                // "#nic" and "_#", and removing '#' leaves nic_version "nic2". If "_#" is absent,
                // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
                int getIndexOfNIC = getURL.indexOf("#nic");
                int getIndexOfHash = getURL.indexOf("_#");
                String getSubStringOfNIC = getURL.substring(getIndexOfNIC, getIndexOfHash);
                nic_version = getSubStringOfNIC.replace("#","");

                // Reads the value of the element with id txtbox_input and hands it to the bridge's
                // setCodeValue.
                String js = "var getCodeValue = document.getElementById('txtbox_input').value;"
                        + "Android.setCodeValue(getCodeValue);";
                execJavaScript(js);

                try {
                    // The pause gives the bridge call time to run on its own thread and set
                    // setChecksum before the comparison below; it holds the calling thread for two
                    // seconds.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (getURL.contains("#Yes")) {
                    // The checksum may appear anywhere in the URL. A null value means no code was
                    // handed over yet or hashing failed, and leads to the wrong-code message.
                    if (setChecksum != null && getURL.contains(setChecksum)) {
                        System.out.println("CHECKSUM === " +setChecksum);

                        alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                        alertDialog.setTitle("Bericht!");
                        alertDialog.setMessage("Succes.");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);

                                // Records the success so other screens can read the redemption
                                // status from preferences.
                                NICABCPreferences.setWisselCodeStatus(getApplicationContext(), "WisselCodeStatus");

                                Intent intent = new Intent(getApplicationContext(), WisselSplachScreenActivity.class);
                                // CLEAR_TOP brings an existing instance of that activity forward
                                // and removes the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                                // Dismissed right after being shown, so this dialog is only
                                // briefly visible while the next screen starts.
                                progressDialog.dismiss();

                            }
                        });
                        alertDialog.show();

                    } else {
                        alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                        alertDialog.setTitle("Bericht!");
                        alertDialog.setMessage("Geen juiste code.");

                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {

                                    progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
                                    // Reloading the service page restarts the flow; when it
                                    // finishes, onPageFinished runs again.
                                    browser_wissel_code.loadUrl(SERVICE_URL);

                                }

                            }
                        });

                        alertDialog.show();

                    }

                }

                else if(getURL.contains("#AlreadyUsed"))
                {

                    alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                    alertDialog.setTitle("Bericht!");
                    alertDialog.setMessage("Code reeds gebruikt.");

                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {
                                progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
                                browser_wissel_code.loadUrl(SERVICE_URL);

                            }

                        }
                    });

                    alertDialog.show();
                }
                else if (getURL.contains("#InvalidCode")) {

                    alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                    alertDialog.setTitle("Bericht!");
                    alertDialog.setMessage("Geen juiste code.");

                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {
                                progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
                                browser_wissel_code.loadUrl(SERVICE_URL);

                          }
                        }
                    });

                    alertDialog.show();
                }
            }
            else
            {
                // Reached for pages without "#nic", such as the first load of the service page.
                // "#AlreadyUsed" and "#InvalidCode" are still handled here, without reading the
                // code or checking a checksum.
                progressDialog.dismiss();

                if(getURL.contains("#AlreadyUsed"))
                {
                    alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                    alertDialog.setTitle("Bericht!");
                    alertDialog.setMessage("Code reeds gebruikt.");

                    alertDialog.setButton("Okée", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {
                                progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
                                browser_wissel_code.loadUrl(SERVICE_URL);
                            }

                        }
                    });
                    alertDialog.show();

                }
                else if (getURL.contains("#InvalidCode")) {
                    alertDialog = new AlertDialog.Builder(WisselCodeActivity.this).create();
                    alertDialog.setTitle("Bericht!");
                    alertDialog.setMessage("Geen juiste code.");

                    alertDialog.setButton("Okée", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            if (NetworkStatus.isNetworkAvailable(WisselCodeActivity.this)) {
                                progressDialog = ProgressDialog.show(WisselCodeActivity.this, "Please Wait", "Loading...", true);
                                browser_wissel_code.loadUrl(SERVICE_URL);
                            }

                        }
                    });

                    alertDialog.show();
                }

            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input and returns the digest as 40 lowercase hex characters,
     * one pair per byte.
     */
    private String makeSHA1Hash(String input)
            throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.reset();
        byte[] buffer = input.getBytes("UTF-8");
        md.update(buffer);
        byte[] digest = md.digest();

        // two lowercase hex digits per byte
        String hexStr = "";
        for (int i = 0; i < digest.length; i++) {
            // The & 0xff turns a negative byte such as -1 into 255; adding 0x100 forces three hex
            // digits so substring(1) keeps a leading zero, e.g. 0x0a becomes 0x10a, "10a", then
            // "0a".
            hexStr +=  Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return hexStr;
    }


    /**
     * Writes "nic:" followed by a random number to filenic2016.txt in the Note_Nic folder of
     * external storage, creating the folder if needed and replacing earlier content.
     */
    private void getRandomValStoreToFile() {
        Random random = new Random();
        int low = 10;
        int high = 1000000;
        // nextInt(999990) yields 0 to 999989, and adding low gives a result from 10 to 999999.
        int result = random.nextInt(high - 10) + low;

        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Note_Nic");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, "filenic2016.txt");
            FileWriter writer = new FileWriter(gpxfile);
            writer.append("nic:" +result);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches reset the two list codes to -1 and finish the activity. When the splash status
     * is "SplashCodeStatus" it first reopens SplashScreen with CLEAR_TOP.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if("SplashCodeStatus".equals(NICABCPreferences.getSplashCodeStatus(getApplicationContext())))
        {
            Intent i = new Intent(WisselCodeActivity.this, SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            NICApplication.setDiagListCode(-1);
            NICApplication.setInterListCode(-1);

            finish();
        }
        else
        {
            NICApplication.setDiagListCode(-1);
            NICApplication.setInterListCode(-1);
            finish();
            // Clears the splash status so a later back press here takes the branch without the
            // splash screen.
            NICABCPreferences.setSplashCodeStatus(getApplicationContext(), null);
        }
    }

    /**
     * Dismisses dialogs that are still showing so none stays attached to the window of the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null)
        {
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
