/*
 * Shows one item's details: newInstance packs the item and a Phoneid flag into the arguments, and
 * onCreate reads them back. onCreateView applies the stored font size, and shows the back button
 * only when Phoneid is 1. It then builds an HTML page from the item's fields and loads it. The
 * font button switches between normal and larger text and saves the choice. The mail button puts
 * the page's HTML in a static field before opening the mail screen.
 */
package com.zallalio.apps.newnic2020.interventie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.R;
import com.zallalio.apps.newnic2020.utils.MyService;
import com.zallalio.apps.newnic2020.utils.NICApplication;

/**
 * Shows one item as an HTML page in a WebView. Several fields are static so other screens can read
 * them; each new instance overwrites them, and the views are let go when the page's view goes.
 */
public class InterventieDetailFragment extends Fragment{
    public static WebView browser;
    private String loadDataToWebview;
    private NicInterveneitem interventieitem;
    private static WebSettings webSettings;
    public static ImageView mail_button;
    public static String getInterventieSubject;
    private int Font;
    public static ImageView font_change_button;
    public static View view;

    public static  String interventSendWebViewData;
    public static ImageView interventie_terug;
    private int Phoneid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interventieitem = (NicInterveneitem) getArguments().getSerializable("interventieitem");
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is missing, and 0 keeps the back button hidden.
            Phoneid = getArguments().getInt("Phoneid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interventie_detail, container, false);

        font_change_button = (ImageView) view.findViewById(R.id.interventie_font_change);
        mail_button = (ImageView) view.findViewById(R.id.interventie_mail);

        browser=(WebView)view.findViewById(R.id.interventie_browser_view);
        browser.getSettings().setLoadsImagesAutomatically(true);
        webSettings = browser.getSettings();

        interventie_terug = (ImageView) view.findViewById(R.id.interventie_terug);

        // The font button stores 0 or 1 here. Any other value leaves the WebView at its own
        // default text size.
        Font = MyService.getDetailFontSize(getActivity());

        if(Font==0) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }else if(Font==1){
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }

        if(Phoneid == 1) {
            interventie_terug.setVisibility(View.VISIBLE);

        }else{
            interventie_terug.setVisibility(View.GONE);
        }


        interventie_terug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the item the application holds as selected and opens MainTabActivity with
                // the extra interventieclass set to 1. It then finishes the current activity, so
                // pressing back will not return to it.
                if(Phoneid == 1) {
                    NICApplication.setSelectedInterventieItem(null);

                    Intent i = new Intent(getActivity(), MainTabActivity.class);
                    i.putExtra("interventieclass", 1);
                    startActivity(i);
                    getActivity().finish();
                }else{
                    interventie_terug.setVisibility(View.GONE);
                }
            }
        });

        // The style sheet declares a font face taken from the app's assets and sets the body text
        // to 12pt.
        String start_tag = "<html><head><style type=\"text/css\">@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/font/Helvetica.ttf\")" +
                "}body {" +
                "font-family: MyFont;" +
                "font-size: 12pt;" +
                "}" +
                "</style></head><body>";

        String end_tag  = "</body></html>";

        // Kept in a static field so code outside this fragment can read the name of the item on
        // show.
        getInterventieSubject = interventieitem.getInterventieName();

        // The name sits bold in an inline block 80% wide, with the label id floated right. The
        // heading follows in italics on a black band with white text, then the description on a
        // gray band. The detail description is appended as is. The item's values go into the
        // markup unescaped, so any HTML they contain is rendered.
        loadDataToWebview = start_tag+"<b><div style=\"display: inline-block;width:80% \">"+interventieitem.getInterventieName()+"</div></b><b><div style=\"display: inline-block;float:right;\">"+interventieitem.getInterventielblId()+"</div></b><br><br>" +
                "<div style=\" background-color: #000000; color: #fff; padding: 10px;\"><i>"+interventieitem.getInterventieHeading()+"</i></div> " +
                "<div style=\" background-color: #d9d9d9; padding: 10px;\">"+interventieitem.getInterventieDesc()+"</div>"+
                interventieitem.getInterventieDetailDesc()+end_tag;
        // The HTML is passed as a string with a null base URL, and no network page is requested.
        browser.loadDataWithBaseURL(null, loadDataToWebview,"text/html", "utf-8", null);
        Log.d("Hi======",loadDataToWebview);

        font_change_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles between NORMAL and LARGER and stores 1 or 0, the same codes
                // read when the view is created. If the size is anything else, neither branch
                // runs.
                if(webSettings.getTextSize() == WebSettings.TextSize.NORMAL)
                {
                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    MyService.setDetailFontSize(getActivity(), 1);
                }
                else if(webSettings.getTextSize() == WebSettings.TextSize.LARGER)
                {
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    MyService.setDetailFontSize(getActivity(), 0);
                }
            }
        });

        mail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The HTML is copied at click time into a static field, because the Intent below
                // carries no extras.
                interventSendWebViewData  = loadDataToWebview;

                Intent intent = new Intent(getActivity(), InterventieMailActivity.class);
                startActivity(intent);

            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views let go of this page's views, unless a newer page has set them already.
        if (view == getView()) {
            view = null;
            browser = null;
            interventie_terug = null;
            font_change_button = null;
            mail_button = null;
            webSettings = null;
        }
    }

    /**
     * The arguments Bundle is kept when the framework recreates the fragment, so onCreate can read
     * the item and flag again. A Phoneid of 1 shows the back button.
     */
    public static InterventieDetailFragment newInstance(NicInterveneitem interventieitem, int Phoneid) {
        InterventieDetailFragment fragment = new InterventieDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("interventieitem", interventieitem);
        args.putInt("Phoneid", Phoneid);
        fragment.setArguments(args);

        return fragment;
    }
}
