/*
 * Opens a detail screen for a tapped vehicle-health row. It picks the activity from the row item's
 * alert type, passes the vehicle id as the "_id" extra, and applies a slide-in transition.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.AlertType;
import com.obromex.dd.networking.model.VehicleHealthItem;
import com.obromex.telkomsel.R;

class HealthItemClickListener implements AdapterView.OnItemClickListener {
	
	final VehicleHealthFragment fragment;
	
	HealthItemClickListener(VehicleHealthFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Position 0 is the header view the fragment adds to the list, so it is skipped. Other
		// positions are shifted down by one to index the adapter; for example, tapping position 3
		// reads adapter item 2.
		if (pos != 0) {
            AlertType type = ((VehicleHealthItem) fragment.adapter.getItem(pos - 1)).getType();
            Intent intent = null;
            switch (type) {
                case VEHICLE_HEALTH:
                    intent = new Intent(fragment.getActivity(), DTCActivity.class);
                    break;
                case SCHEDULED_MAINTENANCE:
                    intent = new Intent(fragment.getActivity(), ScheduledMaintenanceActivity.class);
                    break;
                case FACTORY_RECALLS:
                    intent = new Intent(fragment.getActivity(), RecallsListActivity.class);
                    break;
                case VEHICLE_INFORMATION:
                    intent = new Intent(fragment.getActivity(), VehicleInformationActivity.class);
                    break;
            }
            // An alert type with no matching case leaves intent null, so the tap does nothing.
            if (intent == null) return;
            // pass the vehicle id
            intent.putExtra("_id", fragment.driver.id);
            // start proper activity
			fragment.startActivity(intent);
            // slide transition
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
}
