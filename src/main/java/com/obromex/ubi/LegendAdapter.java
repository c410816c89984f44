/*
 * Supplies legend rows for the trip log's tag summaries. Each call reads activity.tagSummaries, so
 * after notifyDataSetChanged the list follows whatever list the activity holds at that moment.
 * Each row shows the tag's colour swatch, its name, the trip count and the mileage. Row views are
 * recycled through a LegendViewHolder stored as the view's tag.
 */
package com.obromex.ubi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obromex.dd.networking.model.CategoryStat;
import com.obromex.telkomsel.R;

class LegendAdapter extends BaseAdapter {

    final TripLogActivity activity;
    private Context context = null;

    public LegendAdapter(TripLogActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.tagSummaries.size();
    }

    @Override
    public Object getItem(int index) {
        return activity.tagSummaries.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row id is the tag id, not the position.
        return activity.tagSummaries.get(index).getTagId();
    }

    @Override
    public View getView (final int index, View convertView, ViewGroup parentView){

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LegendViewHolder holder;

        if(convertView == null) {
            holder = new LegendViewHolder(activity);
            // Passing false for attachToRoot leaves it to the list view to add the row.
            convertView = inflater.inflate(R.layout.pie_legend_item, parentView, false);
            holder.swatch = (ImageView) convertView.findViewById(R.id.legend_color_swatch);
            holder.tag = (TextView) convertView.findViewById(R.id.legend_tag);
            holder.trips = (TextView) convertView.findViewById(R.id.legend_trips);
            holder.tripsTitle = (TextView) convertView.findViewById(R.id.legend_trips_title);
            holder.milage = (TextView) convertView.findViewById(R.id.legend_milage);
            holder.milageTitle = (TextView) convertView.findViewById(R.id.legend_milage_title);
            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (LegendViewHolder) convertView.getTag();
        }

        CategoryStat stat = activity.tagSummaries.get(index);

        // Colour and name are looked up through the activity by tag id, not read from the stat.
        holder.swatch.setBackgroundColor(activity.getTagColor(stat.getTagId()));
        holder.tag.setText(activity.getTagName(stat.getTagId()));
        // Prefixing with "" makes the count a String, because setText given a plain int would
        // treat it as a string resource id.
        holder.trips.setText("" + stat.getTripCount());
        // A count of 1 shows "Trip", while 0 or 2 show "Trips".
        holder.tripsTitle.setText(stat.getTripCount() == 1 ? "Trip" : "Trips");
        holder.milage.setText("" + stat.getMileage());
        holder.milageTitle.setText(stat.getMileage() == 1 ? "Mile" : "Miles");

        return convertView;
    };
}
