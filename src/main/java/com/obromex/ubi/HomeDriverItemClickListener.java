/*
 * Handles item clicks on HomeActivity's vehicle list. The tapped index is mapped to a Vehicle
 * through activity.driverAdapter, which is read at click time, and the id argument is not used.
 */
package com.obromex.ubi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HomeDriverItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;

    HomeDriverItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens DriverActivity for the tapped row, passing that driver's id under "_id".
     */
    public void onItemClick(AdapterView a, View v, int index, long id) {
        Intent intent = new Intent(activity, DriverActivity.class);
        intent.putExtra("_id", activity.driverAdapter.getDriver(index).id);
        activity.startActivity(intent);
    }
}
