/*
 * Second step of the home screen refresh, run once DriversCallback has requested vehicle groups.
 * Success hands control to the activity's loadGroups without reading the response; failure hides
 * the error text, reports the error through NetworkErrorHandler and turns refreshing off.
 */
package com.obromex.ubi;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.response.VehicleGroupResponse;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.NetworkErrorHandler;

class DriverDataCallback implements RequestListener {
    final DriversCallback parent;

    DriverDataCallback(DriversCallback parent) {
        this.parent = parent;
    }

    public void onRequestSuccess(Object obj) {
        onDataLoaded((VehicleGroupResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        AnimationHelper.hide(parent.activity.errorText);
        NetworkErrorHandler.handleError(error, parent.activity, "");
        parent.activity.setRefreshing(false);
    }

    public void onDataLoaded(VehicleGroupResponse response) {
        parent.activity.loadGroups();
    }

}
