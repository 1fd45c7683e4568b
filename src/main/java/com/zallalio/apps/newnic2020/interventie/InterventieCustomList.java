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

/**
 * Row adapter for plain strings. Each row is dimmed or shown as active from its text prefix, and
 * the row at selectedPos is highlighted.
 */
public class InterventieCustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> web;
    private Typeface tf;

    /**
     * Static, so every instance of this adapter shares one selection. -1 highlights no row,
     * because positions start at 0.
     */
    public static int selectedPos = -1;

    public InterventieCustomList(Activity context,
                                 ArrayList<String> web) {
        super(context, R.layout.interventie_customlist_layout, web);
        this.context = context;
        this.web = web;

        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
    }

    public static void setSelectedPosition(int pos) {
        selectedPos = pos;
    }
    public int getSelectedPosition() {
        return selectedPos;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        // A recycled row is reused as it is; a new one is inflated only when none is passed in.
        if (view == null) {
            LayoutInflater vi1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vi1.inflate(R.layout.interventie_customlist_layout, null);
        }
        TextView txtTitle = (TextView) vi.findViewById(R.id.txt);
        txtTitle.setTextSize(16);
        txtTitle.setTypeface(tf);
        txtTitle.setText(web.get(position));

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
                txtTitle.setTextColor(Color.GRAY);

            }
        }
        // Both branches set a background, so a recycled row never keeps the highlight of its
        // previous position.
        if(position == selectedPos){
            vi.setBackgroundColor(Color.LTGRAY);
        }else{
            vi.setBackgroundColor(Color.WHITE);
        }



        notifyDataSetChanged();
        return vi;
    }
}
