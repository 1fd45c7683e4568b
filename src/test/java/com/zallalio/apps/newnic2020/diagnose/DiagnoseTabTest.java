/*
 * Exercises the Diagnose tab of MainTabActivity. It covers the sorted list with its letter index,
 * search filter and locked rows, and the detail page in a WebView with intervention links, font
 * toggle and mail button. It also covers the two-pane layout on large screens. Views are reached
 * through static fields of DiagnoseListFragment and DiagnoseDetailFragment, so each assertion
 * reads whatever screen set them last. On a phone a row click finishes the list and opens a new
 * MainTabActivity with the detail. The tabs, list and rows fields are reassigned after each such
 * change.
 */
package com.zallalio.apps.newnic2020.diagnose;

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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.AppTestSupport;
import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.meer.MailActivity;
import com.zallalio.apps.newnic2020.utils.MyService;
import com.zallalio.apps.newnic2020.utils.NICApplication;
import com.zallalio.apps.newnic2020.wisselcode.WisselCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DiagnoseTabTest extends AppTestSupport {

    /**
     * The current tab screen, the activity shown in its tab, and that activity's list; all three
     * go stale once the screen is finished, so tests reassign them.
     */
    private MainTabActivity tabs;
    private Activity list;
    private ListView rows;

    private void openList() throws Exception {
        tabs = openTabs();
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.diagnose_lvItems);
    }

    private void click(int row) {
        // The search field is passed with the click; lockedRowAsksToUnlock also clicks with null
        // to cover a screen with no view focused.
        clickRow(list, rows, row, DiagnoseListFragment.searchTextView);
    }

    /** Clicks a free row: on a phone the tabs reopen with its detail in the Diagnose tab. */
    private void openDetail(int row) throws Exception {
        openList();
        click(row);
        tabs = (MainTabActivity) startNext();
    }

    private static void clickLink(String labelId) {
        // Calls the detail page's WebViewClient directly with the asset URL for a label id, the
        // same hook a link tap reaches through shouldOverrideUrlLoading.
        WebView browser = DiagnoseDetailFragment.browser;
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "file:///android_asset/" + labelId);
    }

    @Test
    public void listShowsAllDiagnosesSortedWithLockedRowsDimmed() throws Exception {
        openList();
        // Names come sorted alphabetically; row 3 is the last one drawn black and row 4 the first
        // one drawn grey.
        assertEquals(Arrays.asList("Acute pijn", "Angst", "Bewegingsbeperking", "Communicatiestoornis",
                "Obstipatie", "Slaapstoornis", "Valrisico"), names(rows));
        assertEquals(Color.BLACK, rowColour(rows, 3));
        assertEquals(Color.GRAY, rowColour(rows, 4));
    }

    @Test
    public void indexLetterJumpsToItsFirstRow() throws Exception {
        openList();
        LinearLayout index = list.findViewById(R.id.side_index);
        // Child 4 of the index is S, and clicking it selects row 5, Slaapstoornis, the first name
        // that starts with S.
        assertEquals("S", ((TextView) index.getChildAt(4)).getText());
        index.getChildAt(4).performClick();
        idle();
        assertEquals(5, rows.getSelectedItemPosition());
    }

    @Test
    public void searchFiltersIgnoringCaseAndShowsNoResults() throws Exception {
        openList();
        DiagnoseListFragment.searchTextView.setText("PIJN");
        // PIJN finds Acute pijn, so matching ignores case and is not limited to the start of a
        // name.
        assertEquals(Arrays.asList("Acute pijn"), names(rows));

        DiagnoseListFragment.searchTextView.setText("xyz");
        // With no match the no-results panel replaces the list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rel_no_results).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.relative_diagnose_list_activity).getVisibility());
    }

    @Test
    public void clearAndAnnuleerRestoreTheList() throws Exception {
        openList();
        shadowOf(list).setCurrentFocus(DiagnoseListFragment.searchTextView);
        DiagnoseListFragment.searchTextView.setText("xyz");
        // search_cancel brings back all seven rows after an empty search; search_annuleer does the
        // same and also empties the field and shows the letter index again.
        list.findViewById(R.id.search_cancel).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_diagnose_list_activity).getVisibility());
        assertEquals(7, names(rows).size());

        DiagnoseListFragment.searchTextView.setText("angst");
        list.findViewById(R.id.search_annuleer).performClick();
        assertEquals(7, names(rows).size());
        assertEquals("", DiagnoseListFragment.searchTextView.getText().toString());
        assertEquals(View.VISIBLE, DiagnoseListFragment.indexLayout.getVisibility());
    }

    @Test
    public void freeRowOpensItsDetailPage() throws Exception {
        openList();
        // Row 0 is free, so the click stores it as the selected diagnosis and finishes the list.
        click(0);
        assertEquals("Acute pijn", NICApplication.getSelectedDiagnoseItem().getdiagnoseName());
        assertTrue(list.isFinishing());

        tabs = (MainTabActivity) startNext();
        assertTrue(tabActivity(tabs) instanceof DiagnoseDetailActivity);
        String page = page(DiagnoseDetailFragment.browser);
        assertTrue(page.contains("<b>Acute pijn</b>"));
        assertTrue(page.contains("plotseling begint"));
        // Each linked intervention appears as a link whose href is its label id, here 1005.
        assertTrue(page.contains("<a href=\"1005\">Pijnbestrijding</a>"));
        assertEquals(View.VISIBLE, DiagnoseDetailFragment.diagnose_terug.getVisibility());
    }

    @Test
    public void linkOpensAFreeInterventionAndALockedOneAsksToUnlock() throws Exception {
        openDetail(0);
        // 1005 is locked: the unlock dialog shows and the intervention view stays hidden; buying
        // with no billing answer toasts, and cancel closes the dialog.
        clickLink("1005");
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, DiagnoseDetailFragment.diagnose_detail_view.getVisibility());
        dialog.findViewById(R.id.alert_open_link).performClick();
        assertEquals("Gebruiker geannuleerd..", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.alert_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());

        // 1002 is free, so its intervention page opens in the second view with the mail button
        // shown; terug hides that view again.
        clickLink("1002");
        assertEquals(View.VISIBLE, DiagnoseDetailFragment.diagnose_detail_view.getVisibility());
        assertTrue(page(DiagnoseDetailFragment.diagnose_detail_view).contains("Bedrust bevorderen"));
        assertEquals(View.VISIBLE, DiagnoseDetailFragment.mail_button.getVisibility());

        DiagnoseDetailFragment.diagnose_terug.performClick();
        assertEquals(View.GONE, DiagnoseDetailFragment.diagnose_detail_view.getVisibility());
    }

    @Test
    public void lockedRowAsksToUnlock() throws Exception {
        openList();
        // Row 5 is locked, so no activity starts and the unlock dialog appears instead.
        click(5);
        assertNull(nextStarted());
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.alert_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());

        clickRow(list, rows, 5, null); // with no view focused
        latestDialog().findViewById(R.id.alert_open_link).performClick();
        assertEquals("Gebruiker geannuleerd..", ShadowToast.getTextOfLatestToast());
        // Switch code closes the dialog and opens WisselCodeActivity.
        latestDialog().findViewById(R.id.alert_wissel_link).performClick();
        assertFalse(latestDialog().isShowing());
        assertEquals(WisselCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fontToggleSwitchesStoresAndTheNextPageOpensAtIt() throws Exception {
        openDetail(0);
        WebSettings settings = DiagnoseDetailFragment.browser.getSettings();
        // Each press flips between LARGER and NORMAL and stores 1 or 0 through MyService; after
        // the third press LARGER is stored.
        DiagnoseDetailFragment.font_change_button.performClick();
        assertEquals(WebSettings.TextSize.LARGER, settings.getTextSize());
        assertEquals(1, MyService.getDetailFontSize(app));
        DiagnoseDetailFragment.font_change_button.performClick();
        assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
        assertEquals(0, MyService.getDetailFontSize(app));
        DiagnoseDetailFragment.font_change_button.performClick();

        // terug reopens the list, and the page of the next free row, Angst, opens at the stored
        // LARGER size.
        DiagnoseDetailFragment.diagnose_terug.performClick();
        tabs = (MainTabActivity) startNext();
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.diagnose_lvItems);
        click(1);
        tabs = (MainTabActivity) startNext();
        assertTrue(page(DiagnoseDetailFragment.browser).contains("<b>Angst</b>"));
        assertEquals(WebSettings.TextSize.LARGER, DiagnoseDetailFragment.browser.getSettings().getTextSize());
    }

    @Test
    public void mailHandsTheInterventionToTheMailAppAndComesBackOnMeer() throws Exception {
        openDetail(0);
        clickLink("1002");
        DiagnoseDetailFragment.mail_button.performClick();
        // MailActivity is built from the intent the mail button started, and it passes an
        // ACTION_SEND on inside EXTRA_INTENT.
        ActivityController<MailActivity> mail = Robolectric.buildActivity(MailActivity.class, nextStarted()).setup();

        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bedrust bevorderen", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("Leg de bel binnen bereik."));
        // The text begins with the intervention name and holds its steps without the page's style
        // markup.
        assertTrue(text.trim().startsWith("Bedrust bevorderen"));
        assertFalse(text.contains("font-family"));

        // Coming back to MailActivity after the mail app starts an intent with Calling_Activity
        // set to EMAIL, and finishes the mail screen.
        mail.pause().stop().restart().start().resume();
        assertEquals("EMAIL", nextStarted().getStringExtra("Calling_Activity"));
        assertTrue(mail.get().isFinishing());
    }

    @Test
    public void terugReturnsToTheList() throws Exception {
        openList();
        click(0);
        // The detail screen is kept in a controller so it can be destroyed later, after a newer
        // page has opened.
        ActivityController<MainTabActivity> detail = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup();
        DiagnoseDetailFragment.diagnose_terug.performClick();
        // terug clears the selected diagnosis and reopens the tabs on DiagnoseListActivity.
        assertNull(NICApplication.getSelectedDiagnoseItem());
        tabs = (MainTabActivity) startNext();
        assertTrue(tabActivity(tabs) instanceof DiagnoseListActivity);

        // a device destroys the old screen after the next one shows; a page opened since keeps its views
        list = tabActivity(tabs);
        rows = list.findViewById(R.id.diagnose_lvItems);
        click(1);
        ActivityController<MainTabActivity> next = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup();
        // Destroying the older detail screen must leave alone the static views the newer page set;
        // only destroying the newer one clears them.
        detail.pause().stop().destroy();
        assertTrue(page(DiagnoseDetailFragment.browser).contains("<b>Angst</b>"));
        next.pause().stop().destroy();
        assertNull(DiagnoseDetailFragment.view);
        assertNull(DiagnoseDetailFragment.browser);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsTheDetailBesideTheList() throws Exception {
        openList();
        // With the large qualifier the list runs two-pane: single choice, a click keeps the list
        // open, and the detail goes into diagnose_detail_container with terug invisible.
        assertTrue(DiagnoseListActivity.isTwoPane);
        assertEquals(ListView.CHOICE_MODE_SINGLE, rows.getChoiceMode());
        click(1);
        assertFalse(list.isFinishing());
        assertTrue(page(DiagnoseDetailFragment.browser).contains("<b>Angst</b>"));
        assertEquals(View.INVISIBLE, DiagnoseDetailFragment.diagnose_terug.getVisibility());
        assertTrue(((View) DiagnoseDetailFragment.view.getParent()).getId() == R.id.diagnose_detail_container);
    }
}
