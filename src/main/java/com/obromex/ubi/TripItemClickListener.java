/*
 * Opens TripActivity when a Trip row of the trips list is clicked, passing the vehicle id as "_id"
 * and the trip id as "tripId". The clicked position indexes fragment.listItems directly, so it
 * must match the adapter's row order.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.Trip;
import com.obromex.ubi.util.AppUtils;

class TripItemClickListener implements AdapterView.OnItemClickListener {
    final TripsFragment fragment;

    TripItemClickListener(TripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Date header rows are not Trips and fall through with no tracking and no navigation.
        if (fragment.listItems.get(position) instanceof Trip) {
            Trip trip = (Trip) fragment.listItems.get(position);
            AppUtils.trackEvent(fragment.getActivity(), "click", "trips screen", "trip list element");
            Intent intent = new Intent(fragment.getActivity(), TripActivity.class);
            intent.putExtra("_id", fragment.vehicle.id);
            intent.putExtra("tripId", trip.id);
            fragment.startActivity(intent);
        }
    }
}
