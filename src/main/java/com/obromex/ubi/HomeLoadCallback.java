/*
 * Stores the loaded vehicles in the activity's shared list and, when there is exactly one, stops
 * refreshing, opens DriverActivity for it and finishes the home screen. In every case it then
 * requests vehicle groups with HomeGroupsCallback; a failed load only turns refreshing off.
 */
package com.obromex.ubi;

import android.content.Intent;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.loaders.VehicleGroupsLoader;
import com.obromex.dd.networking.model.Vehicle;
import com.obromex.dd.networking.response.VehiclesResponse;

class HomeLoadCallback implements RequestListener {
	final HomeActivity activity;

    HomeLoadCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onVehiclesLoaded((VehiclesResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        activity.setRefreshing(false);
    }

    public void onVehiclesLoaded(VehiclesResponse response) {
        // Clears before adding so repeated loads replace the list instead of growing it.
        activity.vehicles.clear();
        activity.vehicles.addAll(response.getVehicles());
        if(activity.vehicles.size() == 1) {
            activity.setRefreshing(false);

            Intent intent = new Intent(activity, DriverActivity.class);
            intent.putExtra("_id", ((Vehicle) activity.vehicles.get(0)).id);
            activity.startActivity(intent);

            activity.finish();
        }
        activity.requestManager.execute(new VehicleGroupsLoader(), new HomeGroupsCallback(this));
    }
}
