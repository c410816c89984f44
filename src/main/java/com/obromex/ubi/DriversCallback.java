/*
 * First step of the home refresh chain after vehicles load: a clean reply hides the error text and
 * requests vehicle groups with DriverDataCallback, which in turn calls loadGroups. An error reply
 * shows its message in a toast and stops refreshing, ending the chain.
 */
package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.obromex.dd.networking.request.VehicleGroupsRequest;
import com.obromex.dd.networking.response.VehiclesResponse;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.NetworkErrorHandler;

class DriversCallback implements RequestListener {
	final HomeActivity activity;

    DriversCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void onRequestSuccess(Object obj) {
        onDriversLoaded((VehiclesResponse) obj);
    }

    public void onRequestFailure(SpiceException error) {
        AnimationHelper.hide(activity.errorText);
        NetworkErrorHandler.handleError(error, activity, "");
        // Unlike an error reply, a transport failure does not stop refreshing here; loadGroups
        // runs instead.
        activity.loadGroups();
    }

    public void onDriversLoaded(VehiclesResponse response) {
        // A server error message is shown, ends the chain and stops refreshing; otherwise vehicle
        // groups are requested next.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            AnimationHelper.hide(activity.errorText);
            Toast.makeText(activity, response.getErrors().getMessage(), Toast.LENGTH_SHORT).show();
            activity.setRefreshing(false);
        } else {
            activity.errorText.setVisibility(View.GONE);
            // Passes this callback so DriverDataCallback can reach the activity through
            // parent.activity.
            activity.requestManager.execute(new VehicleGroupsRequest(), new DriverDataCallback(this));
        }
    }
}
