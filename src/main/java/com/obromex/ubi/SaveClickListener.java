/*
 * Applies the spinner's type to the edited destination and saves. In create mode the destination
 * is appended to the local list; otherwise every entry with the same address gets the new type.
 * The button text is passed on as the action.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Geofence;

import java.util.ArrayList;

class SaveClickListener implements View.OnClickListener {
    final DestinationDetailFragment fragment;

    SaveClickListener(DestinationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays disabled until SaveResponseCallback re-enables it, on failure or after a plain
        // save.
        fragment.saveButton.setEnabled(false);

        if (fragment.saveButton.getText().equals("CREATE")) {
            fragment.editDestination.setType(fragment.selectedType);
            if (fragment.destinations == null) {
                fragment.destinations = new ArrayList<Geofence>();
            }
            // Adds editDestination itself, not a copy, and only once, so a retry after a failed
            // create sends no duplicate.
            if (!fragment.destinations.contains(fragment.editDestination)) {
                fragment.destinations.add(fragment.editDestination);
            }
        } else {
            fragment.editDestination.setType(fragment.selectedType);
            // Matching is by address, so every entry sharing the edited address gets the type, and
            // editDestination is updated as well.
            for (int i = 0; i < fragment.destinations.size(); i++) {
                if (((Geofence) fragment.destinations.get(i)).getAddress().equals(fragment.editDestination.getAddress())) {
                    ((Geofence) fragment.destinations.get(i)).setType(fragment.selectedType);
                }
            }
        }
        fragment.saveDestination(fragment.saveButton.getText().toString());
    }
}
