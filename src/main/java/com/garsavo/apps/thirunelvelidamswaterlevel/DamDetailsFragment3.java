/*
 * Builds the list of one dam's stored readings from shared preferences: the stored dam name picks
 * which saved JSON array to read, and each entry becomes a WaterLevelItem for WaterLevelAdapter.
 * readingKey chooses the value compared, so a subclass that sets it in its constructor lists
 * another value the same way. Each row pairs a reading with the one stored just before it, giving
 * an up, down or same trend and the signed difference.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored readings of the dam under "btn_click_pref", newest first, each against the reading
 * before it.
 */
public class DamDetailsFragment3 extends Fragment {

    /**
     * The value of each reading that this page lists.
     */
    String readingKey = "current_feet";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both list pages are alive in the pager at once, so the list is looked up in this view.
        View rootView = inflater.inflate(R.layout.fragment_readings, container, false);
        ListView readingsList = (ListView) rootView.findViewById(R.id.readings_list);

        SharedPreferences prefs = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);
        String damName = prefs.getString("dam_name", null);
        // The same keys as DamDetailsFragment2: any other name is Papanasam.
        String arrayKey = "papanasam_array";
        // Names match without regard to case, and the spelling "manimuthaar" maps to the key
        // spelled with one a.
        if (damName.equalsIgnoreCase("servalar")) {
            arrayKey = "servalar_array";
        } else if (damName.equalsIgnoreCase("manimuthaar")) {
            arrayKey = "manimuthar_array";
        }

        List<WaterLevelItem> items = new ArrayList<>();
        try {
            // The array is stored oldest first.
            JSONArray readingsArray = new JSONArray(prefs.getString(arrayKey, null));
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
            // Walking from the last index down puts the newest reading at row 0.
            for (int i = readingsArray.length() - 1; i >= 0; i--) {
                JSONObject reading = readingsArray.getJSONObject(i);
                // The oldest reading is compared with itself.
                double previous = readingsArray.getJSONObject(Math.max(i - 1, 0)).getDouble(readingKey);
                double current = reading.getDouble(readingKey);
                String trend = current > previous ? "up" : current < previous ? "down" : "same";
                // A stamp such as 18:30:00 shows as 6:30 PM, and the value is padded to two
                // decimals, so an inflow of 60 shows as "60.00".
                String label = outputFormat.format(formatter.parse(reading.getString("updated_date")))
                        + "    " + String.format("%.2f", current);
                // Previous and current keep Java's double text, so 86.5 stays "86.5", while the
                // difference is rounded: 87.0 minus 86.5 gives "0.50".
                items.add(new WaterLevelItem(label, trend, null, null, String.valueOf(previous),
                        String.valueOf(current), String.format("%.2f", current - previous)));
            }
        } catch (JSONException e) {
            // On a JSON or date error the loop stops, and the list shows only the rows already
            // added.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        readingsList.setAdapter(new WaterLevelAdapter(items, getActivity()));
        return rootView;
    }
}
