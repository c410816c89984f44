/*
 * Feeds the activity's geofences list to a list view, one row per boundary, reading the shared
 * list on every call rather than keeping its own copy. Each row shows the boundary label and its
 * direction as a word; a blank label is replaced in the model itself, so the name stays after the
 * row is drawn.
 */
package com.obromex.ubi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obromex.telkomsel.R;

class BoundaryListAdapter extends BaseAdapter {
	final GeofenceActivity activity;
    private LayoutInflater inflater;

    BoundaryListAdapter(GeofenceActivity activity, Context context) {
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty, so the list can be shown before boundaries load.
        return activity.geofences != null ? activity.geofences.size() : 0;
    }

    public Object getItem(int index) {
        return activity.geofences.get(index);
    }

    public long getItemId(int index) {
        // The position doubles as the id, so ids shift when the list changes.
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.boundary_list_item, parent, false);
        }
        TextView name = (TextView)convertView.findViewById(R.id.tvName);
        // Labels are numbered from one: the item at index 2 gets "Boundary 3".
        if(activity.geofences.get(index).getLabel().equalsIgnoreCase("")) {
            activity.geofences.get(index).setLabel("Boundary "+String.valueOf(index+1));
        }
        // A direction outside the three cases leaves the type empty, so the row reads "label, ".
        String type = "";
        switch(activity.geofences.get(index).getDirection()) {
            case ENTRY:
                type = "arriving";
                break;
            case EXIT:
                type = "leaving";
                break;
            case BOTH:
                type = "both";
                break;
        }
        name.setText(activity.geofences.get(index).getLabel()+ ", " + type);
        return convertView;
    }
}
