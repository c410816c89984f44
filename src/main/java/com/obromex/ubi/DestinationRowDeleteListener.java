/*
 * Handles the delete button of one saved-destination row. It disables the button, builds the
 * destination list without the row's geofence, and passes that list with the row position to the
 * owner's updateRoute.
 */
package com.obromex.ubi;

import android.view.View;

import com.obromex.dd.networking.model.Geofence;

import java.util.ArrayList;

class DestinationRowDeleteListener implements View.OnClickListener {
    final DestinationListAdapter adapter;
    final DestinationViewHolder holder;
    final Geofence item;
    final int position;

    /**
     * The item and position are captured here, so the listener acts on the row as it was when this
     * listener was built.
     */
    DestinationRowDeleteListener(final DestinationListAdapter adapter, final DestinationViewHolder holder, final Geofence item, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The button is disabled at once, so a second tap cannot start another update for the same
        // row.
        holder.deleteButton.setEnabled(false);
        // This builds a new list without the item. It uses equals, so every equal entry is
        // dropped, and owner.destinations itself is left unchanged.
        final ArrayList specs = new ArrayList();
        for (final Geofence f : (ArrayList<Geofence>) adapter.owner.destinations) {
            if (!f.equals(item)) specs.add(f);
        }
        // Nothing in this listener enables the button again.
        adapter.owner.updateRoute(specs, position);
    }
}
