/*
 * Robolectric tests for WisselCodeActivity that drive its WebView by handing the page's
 * WebViewClient finished-page URLs, as the server would redirect, and then read the alert dialog
 * the activity shows. They cover refused codes, the checksum check after the page's JavaScript
 * interface receives a code, a dialog click with the network gone, and back press.
 */
package com.zallalio.apps.newnic2020.wisselcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.zallalio.apps.newnic2020.AppTestSupport;
import com.zallalio.apps.newnic2020.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The server is not reachable: the tests hand the page the URLs that it answers with. */
public class WisselCodeActivityTest extends AppTestSupport {

    /**
     * Fires onPageFinished for url, then returns the message of the latest alert dialog, so a URL
     * that opens no new dialog would return an earlier dialog's text.
     */
    private static String answer(ShadowWebView page, WebView view, String url) {
        page.getWebViewClient().onPageFinished(view, url);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void codePageLoadsAndRefusalsAreShown() {
        WisselCodeActivity activity = Robolectric.buildActivity(WisselCodeActivity.class).setup().get();
        WebView view = activity.findViewById(R.id.browser_wissel);
        ShadowWebView page = shadowOf(view);
        String codePage = page.getLastLoadedUrl();
        // On setup the activity loads the code page, and every test URL is built from it plus a
        // fragment.
        assertEquals("https://codes.example/v2/?version=2.6/", codePage);

        assertEquals("Geen juiste code.", answer(page, view, codePage + "#nic26_#InvalidCode"));
        assertEquals("Code reeds gebruikt.", answer(page, view, codePage + "#nic26_#AlreadyUsed"));
        // a result that comes before the page has handed over the code is refused
        assertEquals("Geen juiste code.", answer(page, view, codePage + "#nic26_#Yes#0123456789abcdef"));

        // the page hands the typed code to the app, whose checksum the answer must carry
        ((WisselCodeActivity.WebAppInterface) page.getJavascriptInterface("Android")).setCodeValue("1234");
        // With code 1234 handed over, this hash still does not match its checksum, so the answer
        // is refused.
        assertEquals("Geen juiste code.", answer(page, view, codePage + "#nic26_#Yes#0123456789abcdef"));
        // A refused answer must leave the stored wissel code status unset.
        assertNull(NICABCPreferences.getWisselCodeStatus(app));
    }

    @Test
    public void alreadyUsedWithTheNetworkGoneLeavesNoWaitingDialog() {
        WisselCodeActivity activity = Robolectric.buildActivity(WisselCodeActivity.class).setup().get();
        WebView view = activity.findViewById(R.id.browser_wissel);
        answer(shadowOf(view), view, shadowOf(view).getLastLoadedUrl() + "#nic26_#AlreadyUsed");
        // The network is dropped only after the AlreadyUsed dialog is up, so its button is clicked
        // with no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Whatever waiting dialog the click opened must not be left showing.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void backClosesWhenNotOpenedFromSplash() {
        WisselCodeActivity activity = Robolectric.buildActivity(WisselCodeActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back from a screen not opened from splash starts no other activity.
        assertNull(nextStarted());
    }
}
