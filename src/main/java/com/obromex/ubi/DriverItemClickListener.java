/*
 * Handles taps in the driver-switch list. Tapping the vehicle already shown just closes the
 * sliding menu. Tapping any other vehicle closes the menu, finishes this activity and starts a new
 * DriverActivity with that vehicle's id and the same group id.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obromex.dd.networking.model.Vehicle;

class DriverItemClickListener implements AdapterView.OnItemClickListener {
    final DriverListCallback outer;

    DriverItemClickListener(final DriverListCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Compares the tapped entry's id with the activity's current vehicle id. The list is the
        // pendingDrivers set by DriverListCallback.
        if (outer.activity.vehicle.id != ((Vehicle) outer.activity.pendingDrivers.get(position)).id) {
            outer.activity.driverMenu.showContent();
            // finish() does not stop this method, so the new activity below still starts and
            // replaces the current one.
            outer.activity.finish();
            Intent intent = new Intent(outer.activity, DriverActivity.class);
            intent.putExtra("_id", ((Vehicle) outer.activity.pendingDrivers.get(position)).id);
            intent.putExtra("group", outer.activity.groupId);
            outer.activity.startActivity(intent);
        } else {
            outer.activity.driverMenu.showContent();
        }
    }
}
