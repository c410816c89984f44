/*
 * Adapts fragment.maintenanceItems to a list of scheduled-maintenance cards. Count and items are
 * read from the fragment on every call rather than from the list given to the ArrayAdapter
 * constructor. Because of that, the fragment can replace maintenanceItems with a new list, and
 * notifyDataSetChanged will show it. Each card shows the next service mileage with the fragment's
 * unit suffix and a bulleted list of item titles. Only position 0 is highlighted and gets a
 * complete button.
 */
package com.obromex.ubi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obromex.dd.networking.model.MaintenanceItem;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.telkomsel.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class MaintenanceListAdapter extends ArrayAdapter {

    final ScheduledMaintenanceFragment fragment;
    final LayoutInflater inflater;

    MaintenanceListAdapter(ScheduledMaintenanceFragment fragment, Context context, int resource, List objects, LayoutInflater inflater) {
        super(context, resource, objects);
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * Overridden so item lookups also go through the fragment's current list.
     */
    @Override
    public Object getItem(int position) {
        return getMaintenance(position);
    }

    public VehicleMaintenance getMaintenance(int position) {
        return (VehicleMaintenance) fragment.maintenanceItems.get(position);
    }

    @Override
    public int getCount() {
        return fragment.maintenanceItems.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        MaintenanceViewHolder holder;
        // Rows are inflated once and then reused; the holder, kept in the view's tag, caches the
        // three text views so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.scheduled_maintenance_item, null, false);

            holder = new MaintenanceViewHolder(fragment);
            holder.headerText = (TextView) view.findViewById(R.id.tvHeader);
            holder.itemsText = (TextView) view.findViewById(R.id.tvText);
            holder.completeText = (TextView) view.findViewById(R.id.tvComplete);
            view.setTag(holder);
        } else {
            holder = (MaintenanceViewHolder) view
                    .getTag();
        }
        VehicleMaintenance maintenance = getMaintenance(i);
        // Example: mileage 15000 in an English locale with units " Miles" shows "NEXT SERVICE:
        // 15,000 Miles".
        holder.headerText
                .setText(("NEXT SERVICE: " + NumberFormat
                        .getNumberInstance(Locale.getDefault()).format(maintenance.getMileage())) + fragment.units);
        ArrayList items = maintenance.getMaintenance();
        final int count = items.size();
        StringBuilder text = new StringBuilder();
        // Titles are joined with newlines and a bullet prefix; two items give "• Oil\n• Tires",
        // and an empty list gives empty text.
        for (int pos = 0; pos < count; pos++) {
            if (pos != 0) {
                text.append("\n");
            }
            MaintenanceItem item = (MaintenanceItem) items.get(pos);
            text.append("\u2022 " + item.getTitle());
        }

        holder.itemsText
                .setText(text);
        // Both branches set the background, visibility and listener, because a recycled view may
        // still carry the first row's state. The first row's button is also stored as
        // fragment.completeButton, so the fragment can enable or disable it.
        if (i == 0) {
            fragment.completeButton = holder.completeText;
            holder.itemsText
                    .setBackgroundColor(fragment.getResources().getColor(R.color.blue_light));
            holder.completeText
                    .setVisibility(View.VISIBLE);
            holder.completeText
                    .setOnClickListener(new MaintenanceCompleteItemClickListener(this, maintenance));
        } else {
            holder.itemsText
                    .setBackgroundColor(fragment.getResources().getColor(R.color.white));
            holder.completeText
                    .setVisibility(View.GONE);
            // Clearing the listener keeps a reused row from opening the completion screen for the
            // wrong entry.
            holder.completeText
                    .setOnClickListener(null);
        }
        return view;
    }


}
