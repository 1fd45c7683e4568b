/*
 * Checks DataBaseHelper against the packaged catalogue. A lookup by intervention label id gives a
 * cursor on the matching row, or null when no row matches. Every link in every diagnosis
 * description must name an existing intervention, and its link text must equal that intervention's
 * name.
 */
package com.zallalio.apps.newnic2020.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.zallalio.apps.newnic2020.AppTestSupport;
import com.zallalio.apps.newnic2020.diagnose.NicDiagnoseitem;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataBaseHelperTest extends AppTestSupport {

    @Test
    public void labelIdLookupFindsItsInterventionOrNone() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        db.createDataBase();
        Cursor cursor = db.fetchNICInterventieItems("1005");
        assertEquals("Pijnbestrijding", cursor.getString(cursor.getColumnIndex("INTERVENTIE_NAME")));
        assertEquals("1005", cursor.getString(cursor.getColumnIndex("INTERVENTIE_LBL_ID")));
        // An unknown label gives null rather than an empty cursor.
        assertNull(db.fetchNICInterventieItems("9999"));
    }

    @Test
    public void everyLinkInTheCatalogueFindsItsIntervention() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        db.createDataBase();
        // Group 1 is the href, used as the label id, and group 2 is the link text; for <a
        // href="1005">Pijnbestrijding</a> the lookup of 1005 must give the row named
        // Pijnbestrijding.
        Pattern link = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>");
        for (NicDiagnoseitem diagnose : db.getAllNICDiagnoseItems()) {
            Matcher m = link.matcher(diagnose.getdiagnoseDetailDesc());
            while (m.find()) {
                Cursor cursor = db.fetchNICInterventieItems(m.group(1));
                // The label id is the failure message, so a dangling link names itself.
                assertNotNull(m.group(1), cursor);
                assertEquals(m.group(2), cursor.getString(cursor.getColumnIndex("INTERVENTIE_NAME")));
            }
        }
    }
}
