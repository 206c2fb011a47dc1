/*
 * Shows one dam's current water level, flows and recent trend, all read from shared preferences
 * that another screen fills in. onCreateView inflates the layout, starts the ads SDK and loads a
 * banner ad. onActivityCreated then looks up the views through the activity and uses the stored
 * dam name to choose the per-dam texts, history key and full reservoir level. It parses the
 * current and previous readings into displayed values and change arrows, and parses the reading
 * history. A spinner listener attached at the end uses that history, through the shared
 * readingsArray field, to draw a trend over the last 5, 10 or 15 readings.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dam Details Fragment Two
 */
public class DamDetailsFragment2 extends Fragment {

    /**
     * Reading history parsed from arrayJson in onActivityCreated before the spinner listener is
     * attached; the listener reads only its last entries, and a failed parse leaves this field as
     * it was.
     */
    JSONArray readingsArray;

    List<WaterLevelItem> readings;

    /**
     * Raw JSON from preferences: the current reading, the chosen dam's history array, and the
     * previous reading used only for the four change arrows.
     */
    String currentJson, arrayJson, previousJson;

    TextView feetText, percentageText, inflowText, outflowText, storageText, riverText, lpbCanalText, lastDataText, currentTab, generalTab,
            detailText1, detailText2, detailText3, detailText4, detailText5, dateUpdatedText, spareText = null;

    Spinner periodSpinner;

    RelativeLayout riverLayout, lpbCanalLayout, dischargeLayout, storageLayout, outflowLayout, inflowLayout;

    /**
     * trendArrow reflects the spinner period; the other four arrows compare the current reading
     * with the previous one.
     */
    ImageView feetArrow, storageArrow, inflowArrow, outflowArrow, trendArrow;

    /**
     * Full level in feet for the selected dam and the divisor for the percentage; every dam branch
     * sets it before it is used.
     */
    double fullReservoirLevel;

    JSONObject currentObj;

    JSONObject previousObj;


    /**
     * The listener matches the selected entry against these exact strings, and the number leading
     * each label is how many of the latest readings its branch spans, so an edited label must also
     * be changed in the matching branch below.
     */
    String[] periodOptions = new String[]{"5 நாட்கள்",
            "10 நாட்கள்",
            "15 நாட்கள்"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View rootView = inflater.inflate(
                R.layout.fragment_details_tab2, container, false);

        // Initialize the Mobile Ads SDK.
        com.google.android.gms.ads.MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        //Create the ad and fetch ad request
        AdView mAdView = (AdView) rootView.findViewById(R.id.adViewFirstPage3);
        // A default request with no targeting; the ad view belongs to this fragment's own layout,
        // so it is found on rootView rather than on the activity.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each value stays 0.0 if the JSON read fails before reaching it, and the display code
        // further down still runs and shows those zeros.
        double current_feet = 0.0, in_flow = 0.0, out_flow = 0.0, current_holding = 0.0, old_current_feet = 0.0,
                old_in_flow = 0.0, old_out_flow = 0.0, old_current_holding = 0.0;

        String updatedDateStr = null;


        // One preferences file holds the current and previous readings, the dam name and each
        // dam's history array, all written before this screen opens.
        SharedPreferences prefs = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);
        currentJson = prefs.getString("objTab2", null);
        previousJson = prefs.getString("preObjTab2", null);


        // Views are looked up on the activity rather than on the fragment's view, which works
        // because by onActivityCreated the inflated layout is already part of the activity's
        // hierarchy.
        periodSpinner = (Spinner) getActivity().findViewById(R.id.spinner);
        lastDataText = (TextView) getActivity().findViewById(R.id.lastdata);

        detailText1 = (TextView) getActivity().findViewById(R.id.static_details1);
        detailText2 = (TextView) getActivity().findViewById(R.id.static_details2);
        detailText3 = (TextView) getActivity().findViewById(R.id.static_details3);
        detailText4 = (TextView) getActivity().findViewById(R.id.static_details4);
        detailText5 = (TextView) getActivity().findViewById(R.id.static_details5);

        //Find the TextViews for the required fields
        feetText = (TextView) getActivity().findViewById(R.id.feet);
        inflowText = (TextView) getActivity().findViewById(R.id.inflow);
        outflowText = (TextView) getActivity().findViewById(R.id.outflow);
        riverText = (TextView) getActivity().findViewById(R.id.river);
        lpbCanalText = (TextView) getActivity().findViewById(R.id.lpbcanal);
        storageText = (TextView) getActivity().findViewById(R.id.storage);
        riverLayout = (RelativeLayout) getActivity().findViewById(R.id.riverlayout);
        lpbCanalLayout = (RelativeLayout) getActivity().findViewById(R.id.lpbcanallayout);
        dischargeLayout = (RelativeLayout) getActivity().findViewById(R.id.discharge);
        storageLayout = (RelativeLayout) getActivity().findViewById(R.id.storagelayout);
        outflowLayout = (RelativeLayout) getActivity().findViewById(R.id.outflowlayout);
        inflowLayout = (RelativeLayout) getActivity().findViewById(R.id.inflowlayout);
        percentageText = (TextView) getActivity().findViewById(R.id.percentageinfeet);
        dateUpdatedText = (TextView) getActivity().findViewById(R.id.date_updated);
        feetArrow = (ImageView) getActivity().findViewById(R.id.arrow_details_feet);
        storageArrow = (ImageView) getActivity().findViewById(R.id.arrow_details_storage);
        inflowArrow = (ImageView) getActivity().findViewById(R.id.arrow_details_inflow);
        outflowArrow = (ImageView) getActivity().findViewById(R.id.arrow_details_outflow);
        currentTab = (TextView) getActivity().findViewById(R.id.current);
        generalTab = (TextView) getActivity().findViewById(R.id.general);


        //Add Underline for current and general text
        currentTab.setPaintFlags(currentTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        generalTab.setPaintFlags(generalTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //Bottom trend arrow
        trendArrow = (ImageView) getActivity().findViewById(R.id.arrow_details);

        //---------------------------------------------------------------------------------------------
        // Create an ArrayAdapter for spinner dropdown using the string array
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, periodOptions);

        // The closed spinner uses the app's spinner_item layout, while the open list uses the
        // platform's dropdown row.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Apply the created adapter to the spinner
        periodSpinner.setAdapter(spinnerAdapter);
        //-----------------------------------------------------------------------------------------------

        String dam_name = prefs.getString("dam_name", null);

        //Fields for only particular Dam
        if (dam_name.equalsIgnoreCase("servalar")) {

            // Variable to retrieve Array JSON
            arrayJson = prefs.getString("servalar_array", null);
            // The title, history key, detail texts and full level are chosen together for each
            // dam, so supporting another dam means setting all of them.
            getActivity().setTitle("Servalar Dam");
            //Hide Storage, LPB Canal, and River Discharge Views
            storageLayout.setVisibility(View.GONE);
            // Every branch hides the same three rows, so only level, percentage, inflow and
            // outflow are visible on this screen.
            riverLayout.setVisibility(View.GONE);
            lpbCanalLayout.setVisibility(View.GONE);
            detailText1.setText(R.string.servalar_general_details1);
            detailText2.setText(R.string.servalar_general_details2);
            detailText3.setText(R.string.servalar_general_details3);
            detailText4.setText(R.string.servalar_general_details4);
            detailText5.setVisibility(View.GONE);
            // Example: 120.0 feet at Servalar gives 120 / 156 * 100 = 76.92 percent.
            fullReservoirLevel = 156.0;
        } else if (dam_name.equalsIgnoreCase("manimuthaar")) {

            // Variable to retrieve Array JSON
            arrayJson = prefs.getString("manimuthar_array", null);
            getActivity().setTitle("Manimuthar Dam");
            //Hide Storage, LPB Canal, and River Discharge Views
            storageLayout.setVisibility(View.GONE);
            riverLayout.setVisibility(View.GONE);
            lpbCanalLayout.setVisibility(View.GONE);
            detailText1.setText(R.string.manimuthar_general_deatils1);
            detailText2.setText(R.string.manimuthar_general_details2);
            detailText3.setText(R.string.manimuthar_general_details3);
            // Manimuthar uses three detail texts, so the fourth and fifth are hidden; Servalar
            // hides only the fifth and Papanasam shows all five.
            detailText4.setVisibility(View.GONE);
            detailText5.setVisibility(View.GONE);
            fullReservoirLevel = 118.0;
        } else {

            // Variable to retrieve Array JSON
            arrayJson = prefs.getString("papanasam_array", null);
            // Reached for any stored name other than the two matched above, compared ignoring
            // case, so an unknown name shows Papanasam data.
            getActivity().setTitle("Papanasam Dam");
            //Hide Storage, LPB Canal, and River Discharge Views
            storageLayout.setVisibility(View.GONE);
            riverLayout.setVisibility(View.GONE);
            lpbCanalLayout.setVisibility(View.GONE);
            detailText1.setText(R.string.papanasam_general_details1);
            detailText2.setText(R.string.papanasam_general_details2);
            detailText3.setText(R.string.papanasam_general_details3);
            detailText4.setText(R.string.papanasam_general_details4);
            detailText5.setText(R.string.papanasam_general_details5);
            fullReservoirLevel = 143.0;
        }

        // Stays null when the current reading or its date fails to parse, which leaves the
        // updated-date text blank.
        String lastDate = null;
        // A failure at any step jumps to the catch blocks and skips the rest of this block; for
        // example, a bad date leaves lastDate null and skips all four arrows, while the values
        // read before it still show.
        try {
            //Creating JSON objects from the stored preference strings
            currentObj = new JSONObject(currentJson);

            //---------------------------------------------------------------------------------------
            current_feet = currentObj.getDouble("current_feet");
            in_flow = currentObj.getDouble("in_flow");
            out_flow = currentObj.getDouble("out_flow");
            current_holding = currentObj.getDouble("current_holding");
            updatedDateStr = currentObj.getString("updated_date");
            //Format the string to display
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
            Date date = formatter.parse(updatedDateStr);
            String output = outputFormat.format(date);
            lastDate = "[ " + output + " ]" + " நிலவரப்படி";
            //---------------------------------------------------------------------------------------

            //---------------------------------------------------------------------------------------
            //Get the values for the previous in order to use for arrow. A previous JSON that
            // fails to parse ends here, so the current values and the time still show and only
            // the four arrows stay unset.
            previousObj = new JSONObject(previousJson);
            old_current_feet = previousObj.getDouble("current_feet");
            old_current_holding = previousObj.getDouble("current_holding");
            old_in_flow = previousObj.getDouble("in_flow");
            old_out_flow = previousObj.getDouble("out_flow");
            //---------------------------------------------------------------------------------------

            //Set Drawable Arrow by comparing with previous values
            //Feet Arrow
            if (current_feet > old_current_feet) {
                // Strictly greater gives the up arrow, strictly less gives the down arrow, and
                // exact equality gives the no-change icon; the same three-way rule holds for the
                // storage, inflow and outflow arrows.
                feetArrow.setImageResource(R.drawable.arrow_up_green);
            } else if (current_feet < old_current_feet) {
                feetArrow.setImageResource(R.drawable.arrow_down_red);
            } else {
                feetArrow.setImageResource(R.drawable.no_change);
            }

            //Storage Arrow
            if (current_holding > old_current_holding) {
                storageArrow.setImageResource(R.drawable.arrow_up_green);
            } else if (current_holding < old_current_holding) {
                storageArrow.setImageResource(R.drawable.arrow_down_red);
            } else {
                storageArrow.setImageResource(R.drawable.no_change);
            }

            //Inflow Arrow
            if (in_flow > old_in_flow) {
                inflowArrow.setImageResource(R.drawable.arrow_up_green);
            } else if (in_flow < old_in_flow) {
                inflowArrow.setImageResource(R.drawable.arrow_down_red);
            } else {
                inflowArrow.setImageResource(R.drawable.no_change);
            }

            //Outflow Arrow
            if (out_flow > old_out_flow) {
                outflowArrow.setImageResource(R.drawable.arrow_up_green);
            } else if (out_flow < old_out_flow) {
                outflowArrow.setImageResource(R.drawable.arrow_down_red);
            } else {
                outflowArrow.setImageResource(R.drawable.no_change);
            }


        } catch (JSONException e) {
            // Errors are only logged, and execution continues to the display code with whatever
            // values were read.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Percent of full level; for example, Papanasam at 100.0 feet gives 100 / 143 * 100 =
        // 69.93, shown as ( 69.93 %), and a failed parse shows 0.00.
        double percentage = current_feet / fullReservoirLevel * 100;

        //Set the extracted values for each field
        feetText.setText(String.format("%.2f", current_feet));
        percentageText.setText("( " + String.format("%.2f", percentage) + " %)");
        // Flows are rounded to whole numbers while the level keeps two decimals; String.format
        // uses the device's default locale, so the decimal separator can vary.
        inflowText.setText(String.format("%.0f", in_flow));
        outflowText.setText(String.format("%.0f", out_flow));
        dateUpdatedText.setText(lastDate);

        try {
            // Parsed once here so the listener only reads its tail; if this fails, each spinner
            // selection ends in the listener's catch and the trend is left unchanged.
            readingsArray = new JSONArray(arrayJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //============================================================================================
        //Set Listener for the Spinner
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
                // position indexes periodOptions because the adapter was built from the same
                // array; the three branches differ only in how many readings they span.
                if (periodOptions[position].equals("5 நாட்கள்")) {
                    try {
                        double old_water_level = 0, new_water_level = 0;
                        ArrayList<Double> feetList = new ArrayList<>();
                        // Walks back from the last element, taken as the newest, over five
                        // entries: with 20 readings i runs from 19 down to 15, so feetList[0] is
                        // entry 19 and feetList[4] is entry 15.
                        for (int i = readingsArray.length() - 1; i >= readingsArray.length() - 5; i--) {
                            feetList.add(((JSONObject) readingsArray.get(i)).getDouble("current_feet"));
                        }
                        new_water_level = feetList.get(0);
                        old_water_level = feetList.get(4);
                        //Comparing the Feet value and set bottom arrows
                        if (new_water_level > old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_up_green);
                        } else if (new_water_level < old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_down_red);
                        } else if (new_water_level == old_water_level) {
                            trendArrow.setImageResource(R.drawable.no_change);
                        }
                        // Shows the change over the span as newest minus oldest, unrounded: 101.5
                        // against 100.25 five readings earlier gives 1.25, and a fall gives a
                        // negative number.
                        lastDataText.setText(String.valueOf(new_water_level - old_water_level));
                    } catch (Exception e) {
                        // Missing or too few readings: leave the trend as it is
                    }
                } else if (periodOptions[position].equals("10 நாட்கள்")) {
                    try {
                        double old_water_level = 0, new_water_level = 0;
                        ArrayList<Double> feetList = new ArrayList<>();
                        // The same walk over ten entries, so at least ten readings are needed and
                        // feetList[9] is the oldest one compared.
                        for (int i = readingsArray.length() - 1; i >= readingsArray.length() - 10; i--) {
                            feetList.add(((JSONObject) readingsArray.get(i)).getDouble("current_feet"));
                        }
                        new_water_level = feetList.get(0);
                        old_water_level = feetList.get(9);
                        //Comparing the Feet value and set bottom arrows
                        if (new_water_level > old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_up_green);
                        } else if (new_water_level < old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_down_red);
                        } else if (new_water_level == old_water_level) {
                            trendArrow.setImageResource(R.drawable.no_change);
                        }
                        lastDataText.setText(String.valueOf(new_water_level - old_water_level));
                    } catch (Exception e) {
                        // Missing or too few readings: leave the trend as it is
                    }
                } else if (periodOptions[position].equals("15 நாட்கள்")) {
                    try {
                        double old_water_level = 0, new_water_level = 0;
                        ArrayList<Double> feetList = new ArrayList<>();
                        // Fifteen entries back; with exactly 15 readings i runs from 14 down to 0,
                        // so the oldest reading compared is the array's first element.
                        for (int i = readingsArray.length() - 1; i >= readingsArray.length() - 15; i--) {
                            feetList.add(((JSONObject) readingsArray.get(i)).getDouble("current_feet"));
                        }
                        new_water_level = feetList.get(0);
                        old_water_level = feetList.get(14);
                        //Comparing the Feet value and set bottom arrows
                        if (new_water_level > old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_up_green);
                        } else if (new_water_level < old_water_level) {
                            trendArrow.setImageResource(R.drawable.arrow_down_red);
                        } else if (new_water_level == old_water_level) {
                            trendArrow.setImageResource(R.drawable.no_change);
                        }
                        lastDataText.setText(String.valueOf(new_water_level - old_water_level));
                    } catch (Exception e) {
                        // Missing or too few readings: leave the trend as it is
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // When nothing is selected, the trend arrow and difference text keep whatever was
                // last set.
                return;
            }

        });

    }
}
