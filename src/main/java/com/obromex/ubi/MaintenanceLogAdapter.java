/*
 * Builds each service log row: a header with date, formatted mileage and the activity's distance
 * unit, a bulleted list of tasks followed by the place, and a DELETE label. Tapping DELETE opens
 * DeleteConfirmDialogFragment with the activity as its callback, so a confirmed delete reaches the
 * activity with this entry's id. The adapter keeps no data of its own and reads the activity's
 * current list on every call.
 */
package com.obromex.ubi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obromex.dd.networking.model.MaintenanceItem;
import com.obromex.dd.networking.model.VehicleMaintenance;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.DeleteConfirmDialogFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the service log. Count and items come from activity.maintenanceList rather than the list
 * given to super, since the activity replaces that list on every load.
 */
class MaintenanceLogAdapter extends ArrayAdapter {

    final ScheduledMaintenanceLogActivity activity;

    MaintenanceLogAdapter(ScheduledMaintenanceLogActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return activity.maintenanceList.get(position);
    }

    @Override
    public int getCount() {
        return activity.maintenanceList.size();
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids change when the list is reloaded.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Recycled rows are reused as they are; every field below is set again so nothing from the
        // previous entry remains.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.scheduled_maintenance_item, viewgroup, false);
        }
        // Final so the click listener below captures this row's entry rather than its position.
        final VehicleMaintenance maintenance = activity.maintenanceList.get(i);
        // Example with miles and English locale: "07/21/2024 | 15,000 Miles".
        ((TextView) view.findViewById(R.id.tvHeader)).setText(maintenance.getFormattedDate() + " | "
                + NumberFormat.getNumberInstance(Locale.getDefault()).format(maintenance.getMileage()) + activity.distanceUnit);
        // One bullet per task, then the place on its own line.
        ArrayList items = maintenance.getMaintenance();
        // E.g. tasks Oil and Filter give "• Oil", "• Filter" and "Performed at: " with the place,
        // each on its own line.
        StringBuilder text = new StringBuilder();
        for (int pos = 0; pos < items.size(); pos++) {
            text.append("\u2022 " + ((MaintenanceItem) items.get(pos)).getTitle() + "\n");
        }
        text.append("Performed at: " + maintenance.getPerformedAt());
        ((TextView) view.findViewById(R.id.tvText)).setText(text);

        TextView deleteText = (TextView) view.findViewById(R.id.tvComplete);
        // The item layout's completion label serves as the delete action here and is made visible
        // on every bind.
        deleteText.setText("DELETE");
        deleteText.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, replacing the one left from the row's previous
        // entry.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is the DeleteCallback; onDelete gets this entry's id.
                new DeleteConfirmDialogFragment("Do you want to delete this maintenance log?", activity, maintenance.getId())
                        .show(activity.getSupportFragmentManager(), "DeleteMaintenanceDialog");
            }
        });
        return view;
    }

}
