/*
 * Drives the app's start path from MainStartActivity, through SplashScreen's storage permission
 * request, to the unlock dialog. It then checks each way out of that dialog: cancel, back, buy
 * with several billing answers, and switch code. Each test except the last calls
 * launchToUnlockDialog first, which keeps the SplashScreen in the splash field. A billing answer
 * is set before launching with BillingClient.answerNextPurchaseWith. Results are read from toasts,
 * SharedPreferenceManager, NICABCPreferences and the intent started next.
 */
package com.zallalio.apps.newnic2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndUnlockTest extends AppTestSupport {

    /**
     * Set by launchToUnlockDialog so tests can check whether the splash screen finishes after the
     * dialog is answered.
     */
    private SplashScreen splash;

    /** Launches the app and opens SplashScreen; the user answers the storage permission. */
    private Dialog launchToUnlockDialog(int permission) throws Exception {
        Robolectric.buildActivity(MainStartActivity.class).setup();
        // The activity MainStartActivity asks for next is taken as the SplashScreen under test,
        // and its last permission request must be for reading storage.
        splash = (SplashScreen) startNext();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(); // the device's permission dialog
        // The answer is fed back by hand, as a device would after the user chooses; the permission
        // argument decides granted or denied.
        splash.onRequestPermissionsResult(101,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{permission});
        // Sleeps and idles in turn until the diagnosis catalogue is loaded, since the unlock
        // dialog is only checked after loading; the loop never ends if loading never finishes.
        while (NICApplication.getAllNICDiagnoseItemsonce() == null) {
            Thread.sleep(20);
            idle();
        }
        idleFor(1000);
        return latestDialog();
    }

    /**
     * Compares only the target class name of the next started intent, not its extras.
     */
    private void assertOpened(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lockedStartLoadsCatalogueAndCancelOpensWisselSplash() throws Exception {
        Dialog dialog = launchToUnlockDialog(PackageManager.PERMISSION_GRANTED);

        // Both catalogues hold seven items once loaded, and the splash stays open while the dialog
        // waits for an answer.
        assertEquals(7, NICApplication.getAllNICDiagnoseItemsonce().size());
        assertEquals(7, NICApplication.getAllNICInterventieItemsonce().size());
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.alert_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertOpened(WisselSplachScreenActivity.class);
        // Cancelling stores no wissel code status, so it reads back as null.
        assertNull(NICABCPreferences.getWisselCodeStatus(app));
    }

    @Test
    public void deniedStoragePermissionToastsAndCloses() throws Exception {
        launchToUnlockDialog(PackageManager.PERMISSION_DENIED);
        // A denied permission shows this toast and closes the splash screen.
        assertEquals("Storage permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnUnlockDialogOpensWisselSplash() throws Exception {
        Dialog dialog = launchToUnlockDialog(PackageManager.PERMISSION_GRANTED);
        // A single ACTION_DOWN of the back key is enough to close the dialog and open the wissel
        // splash.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertOpened(WisselSplachScreenActivity.class);
    }

    @Test
    public void buyWithoutAStoreEndsUnpaid() throws Exception {
        launchToUnlockDialog(PackageManager.PERMISSION_GRANTED).findViewById(R.id.alert_open_link).performClick();
        assertEquals("Gebruiker geannuleerd..", ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPreferenceManager(app).get_Is_In_App_Purchased());
        assertNull(NICABCPreferences.getWisselCodeStatus(app));
        // With no billing answer set, buying toasts a cancelled purchase, stores nothing and
        // starts no activity.
        assertNull(nextStarted());
    }

    @Test
    public void purchaseStoresUnlockAndTheNextLaunchSkipsSplash() throws Exception {
        BillingClient.answerNextPurchaseWith(BillingClient.BillingResponse.OK);
        launchToUnlockDialog(PackageManager.PERMISSION_GRANTED).findViewById(R.id.alert_open_link).performClick();
        assertTrue(new SharedPreferenceManager(app).get_Is_In_App_Purchased());
        assertOpened(WisselSplachScreenActivity.class);

        // A fresh launch now finds the stored purchase and goes straight to the wissel splash
        // instead of SplashScreen.
        Robolectric.buildActivity(MainStartActivity.class).setup();
        assertOpened(WisselSplachScreenActivity.class);
    }

    @Test
    public void alreadyOwnedStoresUnlockAndSplashGoesStraightOn() throws Exception {
        BillingClient.answerNextPurchaseWith(BillingClient.BillingResponse.ITEM_ALREADY_OWNED);
        launchToUnlockDialog(PackageManager.PERMISSION_GRANTED).findViewById(R.id.alert_open_link).performClick();
        assertEquals("U bent al eigenaar van dit product ... Dank u ..", ShadowToast.getTextOfLatestToast());
        assertOpened(WisselSplachScreenActivity.class);

        // A SplashScreen started directly also sees the stored unlock and moves straight on.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertOpened(WisselSplachScreenActivity.class);
    }

    @Test
    public void purchaseErrorToasts() throws Exception {
        // Code 6 is neither answer used above; it ends in the generic error toast with the
        // purchase flag left false.
        BillingClient.answerNextPurchaseWith(6);
        launchToUnlockDialog(PackageManager.PERMISSION_GRANTED).findViewById(R.id.alert_open_link).performClick();
        assertEquals("Er is iets fout gegaan. Probeer het alstublieft opnieuw ...",
                ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPreferenceManager(app).get_Is_In_App_Purchased());
    }

    @Test
    public void switchCodeOpensWisselCodeAndBackReturnsToSplash() throws Exception {
        launchToUnlockDialog(PackageManager.PERMISSION_GRANTED).findViewById(R.id.alert_wissel_link).performClick();
        WisselCodeActivity wissel = (WisselCodeActivity) startNext();

        // Back from WisselCodeActivity finishes it and returns to SplashScreen.
        wissel.onBackPressed();
        assertTrue(wissel.isFinishing());
        assertOpened(SplashScreen.class);
    }

    @Test
    public void launchWithoutStatusOpensSplash() {
        // A plain ACTION_MAIN intent makes MainStartActivity finish at once and hand over to
        // SplashScreen.
        Intent launch = new Intent(Intent.ACTION_MAIN);
        assertTrue(Robolectric.buildActivity(MainStartActivity.class, launch).setup().get().isFinishing());
        assertOpened(SplashScreen.class);
    }
}
