/*
 * Renders WaterLevelItem rows for a list view: each row shows the item's label, a trend arrow
 * chosen from its trend text and its difference text, on two alternating background colours. Row
 * views are recycled through the view-holder pattern. The child views are looked up once per
 * inflated row and cached in the row's tag, so scrolling reuses them without repeated findViewById
 * calls.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WaterLevelAdapter extends ArrayAdapter<WaterLevelItem> {

    private List<WaterLevelItem> items;
    Context context;

    /**
     * Caches one row's child views; it is created only when a new row is inflated and is stored as
     * that row's tag.
     */
    private static class ViewHolder {
        TextView label;
        TextView difference;
        ImageView arrow;
    }

    public WaterLevelAdapter(List<WaterLevelItem> list, Context context1) {
        super(context1, com.garsavo.apps.tirunelvelidamswaterlevel.R.layout.list_textview, list);
        items = list;
        context = context1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        WaterLevelItem waterLevelItem = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(com.garsavo.apps.tirunelvelidamswaterlevel.R.layout.list_textview, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.listviewtext);
            viewHolder.arrow = (ImageView) convertView.findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.arrow);
            viewHolder.difference = (TextView) convertView.findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.difference);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The colour is set on every call, not just at inflation, because a recycled row may come
        // from a position of the other parity. For example, a view built for row 3 and reused for
        // row 4 must switch to the even colour.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#e6e6e6"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ccfff2"));
        }

        viewHolder.label.setText(waterLevelItem.getLabel());

        // The trend must not be null. "up" in any case shows the upward arrow and "down" the
        // downward one; any other text shows the no-change icon. Each call sets the icon, so a
        // recycled row never keeps an old arrow.
        if (waterLevelItem.getTrend().equalsIgnoreCase("up")) {
            viewHolder.arrow.setImageResource(com.garsavo.apps.tirunelvelidamswaterlevel.R.drawable.arrow_upward_green_less);
        } else if (waterLevelItem.getTrend().equalsIgnoreCase("down")) {
            viewHolder.arrow.setImageResource(com.garsavo.apps.tirunelvelidamswaterlevel.R.drawable.arrow_downward_red_less);
        } else
            viewHolder.arrow.setImageResource(com.garsavo.apps.tirunelvelidamswaterlevel.R.drawable.no_change);

        viewHolder.difference.setText(waterLevelItem.getDifference());

        // Return the completed view to render on screen
        return convertView;
    }
}
