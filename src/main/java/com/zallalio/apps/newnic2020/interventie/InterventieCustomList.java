/*
 * Turns a list of strings into rows that each hold one text view, drawn in a Helvetica typeface
 * that the constructor loads once from assets. A row's text colour depends on whether a
 * switch-code status is stored. The row whose index matches the static selected position gets a
 * light-gray background.
 */
package com.zallalio.apps.newnic2020.interventie;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.wisselcode.NICABCPreferences;

import java.util.ArrayList;

public class InterventieCustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> names;
    private Typeface tf;

    /**
     * One value shared by every instance of this adapter. The value -1 matches no row, because
     * positions start at 0, so no row is highlighted.
     */
    public static int selectedPos = -1;

    public InterventieCustomList(Activity context,
                                 ArrayList<String> names) {
        super(context, R.layout.interventie_customlist_layout, names);
        this.context = context;
        this.names = names;

        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
    }

    /**
     * Static, so callers can change the highlight without holding the adapter. The change only
     * shows once rows are drawn again.
     */
    public static void setSelectedPosition(int pos) {
        selectedPos = pos;
    }
    public int getSelectedPosition() {
        return selectedPos;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        // A recycled row keeps the colours it was last given, so every branch below sets both the
        // text colour and the background.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.interventie_customlist_layout, null);
        }
        TextView txtTitle = (TextView) row.findViewById(R.id.txt);
        txtTitle.setTextSize(16);
        txtTitle.setTypeface(tf);
        txtTitle.setText(names.get(position));

        // Without a switch code only A, B, C and (I) entries are shown as active
        if(NICABCPreferences.getWisselCodeStatus(getContext())!=null){
            txtTitle.setTextColor(Color.BLACK);
        }else{
            if (txtTitle.getText().toString().startsWith("A")) {
                txtTitle.setTextColor(Color.BLACK);

            }else if (txtTitle.getText().toString().startsWith("B")) {
                txtTitle.setTextColor(Color.BLACK);

            }else if (txtTitle.getText().toString().startsWith("C")) {
                txtTitle.setTextColor(Color.BLACK);

            } else if (txtTitle.getText().toString().startsWith("(I)")) {
                txtTitle.setTextColor(Color.BLACK);
            }else{
                // For example, without a switch code an entry starting with "D" is drawn gray,
                // while one starting with "Bx" stays black.
                txtTitle.setTextColor(Color.GRAY);

            }
        }
        // For example, with selectedPos set to 2 the third row is light gray and every other row
        // is white.
        if(position == selectedPos){
            row.setBackgroundColor(Color.LTGRAY);
        }else{
            row.setBackgroundColor(Color.WHITE);
        }



        notifyDataSetChanged();
        return row;
    }
}
