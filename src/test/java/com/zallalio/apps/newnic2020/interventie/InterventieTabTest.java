/*
 * Exercises the Interventie tab, index 1 of MainTabActivity. It covers the list with its letter
 * index, search and locked rows, and unlocking through a purchase from a locked row. It also
 * covers the detail page with font size, mail and terug, and the two-pane layout on large screens.
 * Views are read through static fields of InterventieListFragment and InterventieDetailFragment.
 * The tabs, list and rows fields are reassigned after each screen change.
 */
package com.zallalio.apps.newnic2020.interventie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zallalio.apps.newnic2020.AppTestSupport;
import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.utils.SharedPreferenceManager;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;
import com.zallalio.apps.newnic2020.wisselcode.WisselSplachScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class InterventieTabTest extends AppTestSupport {

    private MainTabActivity tabs;
    private Activity list;
    private ListView rows;

    private void openList() throws Exception {
        tabs = openTabs();
        // The tabs open on the Diagnose tab, so index 1 is selected before the tab's activity and
        // list are read.
        tabs.getTabHost().setCurrentTab(1);
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.intervent_lvItems);
    }

    private void click(int row) {
        clickRow(list, rows, row, InterventieListFragment.searchTextView);
    }

    /** Clicks a free row: on a phone the tabs reopen on Interventie with its detail. */
    private void openDetail(int row) throws Exception {
        openList();
        click(row);
        tabs = (MainTabActivity) startNext();
    }

    @Test
    public void listShowsAllInterventionsInCatalogueOrderWithLockedRowsDimmed() throws Exception {
        openList();
        assertEquals(Arrays.asList("Angstreductie", "Bedrust bevorderen", "Communicatie verbeteren",
                "Obstipatiemanagement", "Pijnbestrijding", "Slaapbevordering", "Valpreventie"), names(rows));
        assertEquals(Color.BLACK, rowColour(rows, 2));
        assertEquals(Color.GRAY, rowColour(rows, 3));
    }

    @Test
    public void indexLetterJumpsToItsFirstRow() throws Exception {
        openList();
        LinearLayout index = list.findViewById(R.id.side_index);
        // Child 4 of the index is P, and clicking it selects row 4, Pijnbestrijding.
        assertEquals("P", ((TextView) index.getChildAt(4)).getText());
        index.getChildAt(4).performClick();
        idle();
        assertEquals(4, rows.getSelectedItemPosition());
    }

    @Test
    public void searchFiltersIgnoringCaseAndShowsNoResults() throws Exception {
        openList();
        InterventieListFragment.searchTextView.setText("BED");
        // BED finds Bedrust bevorderen regardless of case; xyz finds nothing and shows the
        // no-results panel instead of the list.
        assertEquals(Arrays.asList("Bedrust bevorderen"), names(rows));

        InterventieListFragment.searchTextView.setText("xyz");
        assertEquals(View.VISIBLE, list.findViewById(R.id.rel_no_results).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.relative_interventie_list_activity).getVisibility());
    }

    @Test
    public void clearAndAnnuleerRestoreTheList() throws Exception {
        openList();
        shadowOf(list).setCurrentFocus(InterventieListFragment.searchTextView);
        InterventieListFragment.searchTextView.setText("xyz");
        // search_cancel restores all seven rows; search_annuleer also restores them and shows the
        // letter index again.
        list.findViewById(R.id.search_cancel).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_interventie_list_activity).getVisibility());
        assertEquals(7, names(rows).size());

        InterventieListFragment.searchTextView.setText("val");
        list.findViewById(R.id.search_annuleer).performClick();
        assertEquals(7, names(rows).size());
        assertEquals(View.VISIBLE, InterventieListFragment.indexLayout.getVisibility());
    }

    @Test
    public void freeRowOpensItsDetailPage() throws Exception {
        openList();
        // Row 1 is free: it becomes the selected intervention, the list finishes, and the new tabs
        // open back on index 1 with its detail.
        click(1);
        assertEquals("Bedrust bevorderen", NICApplication.getSelectedInterventieItem().getInterventieName());
        assertTrue(list.isFinishing());

        tabs = (MainTabActivity) startNext();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertTrue(tabActivity(tabs) instanceof InterventieDetailActivity);
        String page = page(InterventieDetailFragment.browser);
        // The page must hold the name, label id, texts and each step as a list item; the part is
        // the failure message.
        for (String part : new String[]{"Bedrust bevorderen", "1002", "Comfort in bed",
                "veilig en gemakkelijk", "<li>Leg de bel binnen bereik.</li>"}) {
            assertTrue(part, page.contains(part));
        }
        assertEquals(View.VISIBLE, InterventieDetailFragment.interventie_terug.getVisibility());
    }

    @Test
    public void lockedRowAsksToUnlock() throws Exception {
        openList();
        // Row 4 is locked, so no activity starts and the unlock dialog appears.
        click(4);
        assertNull(nextStarted());
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.alert_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());

        clickRow(list, rows, 4, null); // with no view focused
        latestDialog().findViewById(R.id.alert_open_link).performClick();
        assertEquals("Gebruiker geannuleerd..", ShadowToast.getTextOfLatestToast());
        latestDialog().findViewById(R.id.alert_wissel_link).performClick();
        assertFalse(latestDialog().isShowing());
        assertEquals(WisselCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void alreadyOwnedPurchaseFromTheListUnlocks() throws Exception {
        openList();
        click(4);
        // Set after the dialog appears but before buy is pressed, since it answers the next
        // purchase; the stored unlock opens the wissel splash and turns row 4 black.
        BillingClient.answerNextPurchaseWith(BillingClient.BillingResponse.ITEM_ALREADY_OWNED);
        latestDialog().findViewById(R.id.alert_open_link).performClick();
        assertTrue(new SharedPreferenceManager(app).get_Is_In_App_Purchased());
        assertEquals(WisselSplachScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Color.BLACK, rowColour(rows, 4));
    }

    @Test
    public void fontSizeIsStoredAndTheNextPageOpensAtIt() throws Exception {
        openDetail(0);
        WebSettings settings = InterventieDetailFragment.browser.getSettings();
        // The page opens at NORMAL here, one press makes it LARGER, and the page of row 2 opened
        // afterwards starts at LARGER.
        assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
        InterventieDetailFragment.font_change_button.performClick();
        assertEquals(WebSettings.TextSize.LARGER, settings.getTextSize());

        InterventieDetailFragment.interventie_terug.performClick();
        tabs = (MainTabActivity) startNext();
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.intervent_lvItems);
        click(2);
        tabs = (MainTabActivity) startNext();
        assertEquals(WebSettings.TextSize.LARGER, InterventieDetailFragment.browser.getSettings().getTextSize());
    }

    @Test
    public void mailHandsThePageToTheMailApp() throws Exception {
        openDetail(0);
        // InterventieMailActivity finishes once it has passed the send intent on; the subject is
        // the name of row 0, Angstreductie.
        InterventieDetailFragment.mail_button.performClick();
        Activity mail = startNext();
        assertTrue(mail instanceof InterventieMailActivity);
        assertTrue(mail.isFinishing());

        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Angstreductie", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Blijf bij de persoon."));
    }

    @Test
    public void terugReopensTheInterventieTab() throws Exception {
        openList();
        click(0);
        // The detail screen is kept in a controller so it can be destroyed after a newer page
        // opens.
        ActivityController<MainTabActivity> detail = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup();
        InterventieDetailFragment.interventie_terug.performClick();
        // terug clears the selected intervention and reopens the tabs on index 1 with the list.
        assertNull(NICApplication.getSelectedInterventieItem());
        tabs = (MainTabActivity) startNext();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertTrue(tabActivity(tabs) instanceof InterventieListActivity);

        // a device destroys the old screen after the next one shows; a page opened since keeps its views
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.intervent_lvItems);
        click(1);
        ActivityController<MainTabActivity> next = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup();
        // Destroying the older detail screen leaves the newer page's static views in place;
        // destroying the newer one clears them.
        detail.pause().stop().destroy();
        assertTrue(page(InterventieDetailFragment.browser).contains("Bedrust bevorderen"));
        next.pause().stop().destroy();
        assertNull(InterventieDetailFragment.view);
        assertNull(InterventieDetailFragment.browser);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsTheDetailBesideTheList() throws Exception {
        openList();
        // On a large screen the list uses single choice, a click keeps it open, and the detail
        // goes into interventie_detail_container with terug gone.
        assertEquals(ListView.CHOICE_MODE_SINGLE, rows.getChoiceMode());
        click(2);
        assertFalse(list.isFinishing());
        assertTrue(page(InterventieDetailFragment.browser).contains("Communicatie verbeteren"));
        assertEquals(View.GONE, InterventieDetailFragment.interventie_terug.getVisibility());
        assertEquals(R.id.interventie_detail_container, ((View) InterventieDetailFragment.view.getParent()).getId());
    }
}
