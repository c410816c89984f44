/*
 * Handles a tap on a trip row's tag in TripsAdapter. It reaches the fragment's vehicle and
 * preferences through the adapter. A user not allowed to tag this vehicle's trips only sees a
 * toast; otherwise a TagDialogFragment opens for the trip, with a TripTagSelectionListener
 * wrapping this listener to receive the choice.
 */
package com.obromex.ubi;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.obromex.dd.networking.model.Trip;
import com.obromex.telkomsel.R;
import com.obromex.ubi.dialogs.TagDialogFragment;

class TripItemTagClickListener implements View.OnClickListener {
    final TripsAdapter adapter;
    final Trip trip;
    final TripItemHolder holder;

    TripItemTagClickListener(TripsAdapter adapter, Trip trip, TripItemHolder holder) {
        this.adapter = adapter;
        this.trip = trip;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tagging is allowed on the vehicle saved under "vehicle_id", or for the "owner" and
        // "dispatch" roles. Anyone else only gets a toast.
        if (adapter.fragment.vehicle.id != adapter.fragment.prefs.getLong("vehicle_id", 0) &&
                !adapter.fragment.prefs.getString("role", "").equals("owner") &&
                !adapter.fragment.prefs.getString("role", "").equals("dispatch")) {
            Toast.makeText(adapter.fragment.getActivity(), R.string.trip_tag_other_user_message, Toast.LENGTH_SHORT).show();
        } else {
            TripTagSelectionListener listener = new TripTagSelectionListener(this);
            FragmentManager fm = adapter.fragment.getFragmentManager();
            TagDialogFragment tagDialogFragment = new TagDialogFragment(adapter.fragment.vehicle.id, trip, listener);
            // The dialog is shown under the fragment tag "TripTagsDialog".
            tagDialogFragment.show(fm, "TripTagsDialog");
        }
    }
}
