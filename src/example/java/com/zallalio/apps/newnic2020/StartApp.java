/*
 * Drives the app through its start in Robolectric and prints what each screen shows, as a
 * walkthrough rather than a set of checks. The single test method moves from screen to screen.
 * Because Robolectric starts no activity by itself, startNext takes the intent the app last asked
 * for and builds that activity. Between screens the test runs the main looper, or moves its clock
 * forward, so that posted and delayed work runs. print and walk write a view tree to standard
 * output. They list a ListView's rows through its adapter and mark grey rows as locked.
 */
package com.zallalio.apps.newnic2020;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.utils.NICApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in Robolectric and prints what each screen shows. Robolectric starts no activity
 * by itself, so this does the device's part: it starts each activity the app asks for, and the
 * user's: it grants the storage permission and closes the unlock dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the launcher activity through create, start and resume. The started intent
        // it leaves behind is what the next startNext picks up.
        Activity screen = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        System.out.println("== MainStartActivity (launch)");

        // The activity opened here is the one that the printout below calls SplashScreen.
        screen = startNext();
        System.out.println("   asks for the storage permission: the user grants it");
        // Calls the permission callback directly with a granted result, as the system would after
        // the user accepts the prompt.
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits until the catalogue list is set. Each round sleeps, then runs the main looper's
        // queued work, so the loop also ends when the list is set on another thread or by work
        // posted to the main thread.
        while (NICApplication.getAllNICDiagnoseItemsonce() == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("SplashScreen", screen.getWindow().getDecorView());
        // Moves the paused main looper's clock one second forward, so delayed posts that fall due
        // by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast expects the latest dialog to be an AlertDialog. If no dialog was shown, the
        // next line fails on null.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        print("SplashScreen: unlock dialog", dialog.getWindow().getDecorView());
        System.out.println("   the user closes it");
        dialog.findViewById(R.id.alert_cancel_dialog).performClick();

        screen = startNext();
        print("WisselSplachScreenActivity", screen.getWindow().getDecorView());
        // One second covers WisselSplachScreenActivity's 1000 ms delayed start of the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabActivity tabs = (TabActivity) startNext();
        System.out.println("== MainTabActivity: tab " + tabs.getTabHost().getCurrentTab() + " of "
                + tabs.getTabWidget().getTabCount() + " is open");
        print("MainTabActivity: tabs", tabs.getTabWidget());
        // The content of a tab runs inside the LocalActivityManager, so the open tab's activity is
        // fetched there and not as a started intent.
        Activity list = tabs.getLocalActivityManager().getCurrentActivity();
        print(list.getClass().getSimpleName(), list.getWindow().getDecorView());
    }

    /** Starts the activity that the app asked for last, as the device would. */
    private static Activity startNext() throws ClassNotFoundException {
        // Consumes the intent. A second call returns the next one, or null when there is none.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("   -> opens " + intent.getComponent().getShortClassName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        walk(root);
    }

    private static void walk(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ListView must be tested before ViewGroup. Its children exist only for laid-out rows, so
        // each adapter row is built with a null convertView and printed instead.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is expected to hold a TextView with id txt. Grey text is the colour
                // DiagnoseCustomList gives to rows that are not active.
                TextView row = (TextView) adapter.getView(i, null, (ListView) view).findViewById(R.id.txt);
                System.out.println("   - " + row.getText()
                        + (row.getCurrentTextColor() == Color.GRAY ? "   (locked)" : ""));
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text prints the hint in brackets. When there is no hint either, it prints
            // "[null]".
            System.out.println("   " + (text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
