package com.zallalio.apps.newnic2020;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.diagnose.DiagnoseCustomList;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseDetailFragment;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseListActivity;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseListFragment;
import com.zallalio.apps.newnic2020.interventie.InterventieCustomList;
import com.zallalio.apps.newnic2020.interventie.InterventieDetailFragment;
import com.zallalio.apps.newnic2020.interventie.InterventieListActivity;
import com.zallalio.apps.newnic2020.interventie.InterventieListFragment;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a device would: the tests start each activity the app asks for. The app keeps
 * its state in statics, which outlive one test in Robolectric, so each test starts from a fresh
 * process state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        NICApplication.setAllNICDiagnoseItemsonce(null);
        NICApplication.setAllNICInterventieItemsonce(null);
        NICApplication.setSelectedDiagnoseItem(null);
        NICApplication.setSelectedInterventieItem(null);
        NICApplication.setDiagnoseSearchWord("");
        NICApplication.setInterventieSearchWord("");
        NICApplication.setDiagnoseUrl(null);
        DiagnoseListActivity.isTwoPane = false;
        InterventieListActivity.isTwoPane = false;
        DiagnoseDetailFragment.view = null;
        InterventieDetailFragment.view = null;
        DiagnoseCustomList.selectedPos = -1;
        InterventieCustomList.selectedPos = -1;
        DiagnoseListFragment.pos = 0;
        InterventieListFragment.pos = 0;
        SplashScreen.mIsPremium = false;
    }

    /** The activity the app asked for last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity the app asked for last. */
    protected Activity startNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The unlocked start's way in: WisselSplachScreenActivity loads the catalogue, then the tabs open. */
    protected MainTabActivity openTabs() throws ClassNotFoundException {
        Robolectric.buildActivity(WisselSplachScreenActivity.class).setup();
        idleFor(1000);
        return (MainTabActivity) startNext();
    }

    /** The activity of the tab that is open. */
    protected static Activity tabActivity(MainTabActivity tabs) {
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Clicks a list row; on a device the search field has the focus then. */
    protected static void clickRow(Activity list, ListView listView, int position, View focused) {
        shadowOf(list).setCurrentFocus(focused);
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add((String) rows.getAdapter().getItem(i));
        }
        return names;
    }

    protected static int rowColour(ListView rows, int i) {
        View row = rows.getAdapter().getView(i, null, rows);
        return ((TextView) row.findViewById(R.id.txt)).getCurrentTextColor();
    }

    protected static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
