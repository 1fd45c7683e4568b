package com.zallalio.apps.newnic2020.diagnose;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;

import java.util.ArrayList;

/**
 * Row adapter for the diagnosis names. Without a switch code only the rows that the list lets
 * open (A, B and C) are shown as active; the row at selectedPos is highlighted.
 */
public class DiagnoseCustomList extends ArrayAdapter<String> {
    private final Typeface tf;

    /** Static, so every instance of this adapter shares one selection; -1 highlights no row. */
    public static int selectedPos = -1;

    public DiagnoseCustomList(Activity context, ArrayList<String> names) {
        super(context, R.layout.interventie_customlist_layout, R.id.txt, names);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
    }

    public static void setSelectedPosition(int pos) {
        selectedPos = pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = super.getView(position, view, parent);
        TextView txtTitle = (TextView) row.findViewById(R.id.txt);
        txtTitle.setTextSize(16);
        txtTitle.setTypeface(tf);

        String name = getItem(position);
        boolean active = NICABCPreferences.getWisselCodeStatus(getContext()) != null
                || name.startsWith("A") || name.startsWith("B") || name.startsWith("C");
        txtTitle.setTextColor(active ? Color.BLACK : Color.GRAY);
        row.setBackgroundColor(position == selectedPos ? Color.LTGRAY : Color.WHITE);
        return row;
    }
}
