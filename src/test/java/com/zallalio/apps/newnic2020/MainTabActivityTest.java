/*
 * Checks MainTabActivity through Robolectric. The tests check the number of tabs, the Meer tab's
 * title, and the icons that swap to a selected version with the tab. They check which page each
 * tab hosts, the extras that reopen the tabs on Interventie or Meer, and the two presses of Back
 * needed to leave. Each test first opens the tabs through the splash, so the catalogue is loaded.
 * A test that needs extras then builds a second MainTabActivity with them, as the app does when it
 * reopens the tabs.
 */
package com.zallalio.apps.newnic2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.diagnose.DiagnoseListActivity;
import com.zallalio.apps.newnic2020.help.HelpActivity;
import com.zallalio.apps.newnic2020.interventie.InterventieListActivity;
import com.zallalio.apps.newnic2020.meer.MeerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainTabActivityTest extends AppTestSupport {

    /**
     * Reads the tab's icon as the drawable resource it was created from, so it can be compared
     * with R.drawable ids.
     */
    private static int icon(TabWidget tabs, int i) {
        ImageView icon = tabs.getChildTabViewAt(i).findViewById(R.id.icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the first child of the page's content view and expects it to be a TextView.
     */
    private static String pageText(Activity page) {
        return ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
    }

    /** The tabs as the app reopens them with these extras (the catalogue is loaded first). */
    private MainTabActivity reopenTabs(String name, Object value) throws Exception {
        // Loads the catalogue and consumes the splash's started intent. The tabs it opens are not
        // used.
        openTabs();
        Intent intent = new Intent(app, MainTabActivity.class);
        // Integer and String go through different putExtra overloads, so the value's type decides
        // which extra the tabs read.
        if (value instanceof Integer) {
            intent.putExtra(name, (Integer) value);
        } else {
            intent.putExtra(name, (String) value);
        }
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    @Test
    public void fourTabsSwitchToTheirSelectedIconAndPage() throws Exception {
        MainTabActivity tabs = openTabs();
        TabWidget widget = tabs.getTabWidget();
        assertEquals(4, widget.getTabCount());
        assertEquals("Meer", ((TextView) widget.getChildTabViewAt(3).findViewById(R.id.title)).getText());
        // Tab 0 opens first, so only its icon shows the selected version.
        assertEquals(R.drawable.tab1selected, icon(widget, 0));
        assertEquals(R.drawable.tab3, icon(widget, 2));
        assertTrue(tabActivity(tabs) instanceof DiagnoseListActivity);

        // Switching to tab 2 must turn tab 0's icon back to normal and tab 2's to selected.
        tabs.getTabHost().setCurrentTab(2);
        assertEquals(R.drawable.tab1, icon(widget, 0));
        assertEquals(R.drawable.tab3selected, icon(widget, 2));
        assertTrue(tabActivity(tabs) instanceof HelpActivity);
        assertEquals(app.getString(R.string.help_text), pageText(tabActivity(tabs)));
    }

    @Test
    public void interventieclassOneOpensInterventie() throws Exception {
        // Extra interventieclass set to 1, as InterventieListActivity sends on a phone, opens tab
        // 1.
        MainTabActivity tabs = reopenTabs("interventieclass", 1);
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        assertEquals(R.drawable.tab2selected, icon(tabs.getTabWidget(), 1));
        assertTrue(tabActivity(tabs) instanceof InterventieListActivity);
    }

    @Test
    public void emailCallerOpensMeer() throws Exception {
        // Extra Calling_Activity set to EMAIL, as MailActivity sends when the user returns, opens
        // tab 3.
        MainTabActivity tabs = reopenTabs("Calling_Activity", "EMAIL");
        assertEquals(3, tabs.getTabHost().getCurrentTab());
        assertTrue(tabActivity(tabs) instanceof MeerActivity);
        assertEquals(app.getString(R.string.meer_text), pageText(tabActivity(tabs)));
    }

    @Test
    public void backTwiceToLeave() throws Exception {
        MainTabActivity tabs = openTabs();
        // The first Back only shows a toast and keeps the activity open. The second finishes it.
        tabs.onBackPressed();
        assertEquals("Klik nogmaals BACK om af te sluiten", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }
}
