/*
 * Handles the vehicle-group response for HomeActivity, reached through the parent
 * HomeLoadCallback's activity. It refills activity.groups, then shows the flat vehicle list when
 * no group came back and the grouped list otherwise. Each adapter is created on its first use and
 * then reused. Both success and failure end the refresh spinner.
 */
package com.obromex.ubi;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleGroupResponse;

class HomeGroupsCallback implements RequestListener {
	final HomeLoadCallback parent;

    HomeGroupsCallback(HomeLoadCallback parent) {
        this.parent = parent;
    }

    public void onRequestSuccess(Object obj) {
        // The cast assumes the request delivers a VehicleGroupResponse.
        onGroupsLoaded((VehicleGroupResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        // On failure both lists keep their previous contents.
        parent.activity.setRefreshing(false);
    }

    public void onGroupsLoaded(VehicleGroupResponse response) {
        parent.activity.groups.clear();
        // Refilled in place, because DriverGroupAdapter holds this same list.
        parent.activity.groups.addAll(response.getVehicleGroups());
        // With no groups, the flat vehicle list is shown; its adapter is made once, then reused
        // and notified.
        if(parent.activity.groups.size() == 0) {
            parent.activity.vehicleRefresh.setVisibility(View.VISIBLE);
            parent.activity.groupRefresh.setVisibility(View.GONE);
            if(parent.activity.driverAdapter == null) {
                parent.activity.driverAdapter = new HomeDriverListAdapter(parent.activity, parent.activity, parent.activity.vehicles);
                parent.activity.vehicleList.setAdapter(parent.activity.driverAdapter);
            }
            parent.activity.driverAdapter.notifyDataSetChanged();
        } else {
            parent.activity.vehicleRefresh.setVisibility(View.GONE);
            parent.activity.groupRefresh.setVisibility(View.VISIBLE);
            if(parent.activity.groupAdapter == null) {
                parent.activity.groupAdapter = new DriverGroupAdapter(parent.activity, parent.activity, parent.activity.groups, parent.activity.vehiclesByGroup);
                parent.activity.groupList.setAdapter(parent.activity.groupAdapter);
            }
            // The grouped list is refreshed through rebuildGroups instead of a notify here. The
            // group adapter also holds vehiclesByGroup.
            parent.activity.rebuildGroups();
        }
        // Refreshing stops on both paths.
        parent.activity.setRefreshing(false);
    }
}
