/*
 * Supplies the rows of the other-drivers list, one row per entry in the fragment's otherDrivers
 * list. Each row shows the entry's name, and tapping it goes through OtherDriverRowClickListener
 * with the row position.
 */
package com.obromex.ubi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obromex.dd.networking.model.VehicleNotificationSettings;
import com.obromex.telkomsel.R;

class OtherDriversAdapter extends BaseAdapter{

	final NotificationSettingsFragment fragment;

	OtherDriversAdapter(NotificationSettingsFragment fragment){
		super();
		this.fragment=fragment;
	}
	
    @Override
    public int getCount() {
        // Reads the fragment's list on every call, so notifyDataSetChanged must follow each change
        // to it.
        return fragment.otherDrivers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	OtherDriverViewHolder h;
        // Recycled rows reuse the holder stored in their tag; only new rows are inflated and
        // looked up.
        if (convertView == null){
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.other_driver_list_item, null);
            h = new OtherDriverViewHolder(fragment);
            h.nameView = (TextView)convertView.findViewById(R.id.tvOtherDriverName);
            convertView.setTag(h);
            
        }else{
        	h = (OtherDriverViewHolder) convertView.getTag();
        }
        
        // The entries are VehicleNotificationSettings whose note was filled in by
        // OtherDriversCallback. A new click listener is bound on each call so that it carries the
        // current position.
        h.nameView.setText(((VehicleNotificationSettings)fragment.otherDrivers.get(position)).note);
        ((ViewGroup)h.nameView.getParent()).setOnClickListener(new OtherDriverRowClickListener(this, position));
        
        return convertView;

    }

}
