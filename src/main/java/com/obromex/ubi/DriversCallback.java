package com.obromex.ubi;

import android.text.TextUtils;
import android.view.View;

import com.b.a.a.c.a.d_2;
import com.b.a.a.e.a.c_2;
import com.obromex.dd.networking.request.VehicleGroupsRequest;
import com.obromex.dd.networking.response.VehiclesResponse;
import com.obromex.ubi.util.AnimationHelper;
import com.obromex.ubi.util.NetworkErrorHandler;

class DriversCallback implements c_2 {
	final HomeActivity activity;

    DriversCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void a(Object obj) {
        onDriversLoaded((VehiclesResponse) obj);
    }

    /**
     * A failed load still goes on to loadGroups once the error has been reported.
     */
    public void a(d_2 error) {
        AnimationHelper.hideView(activity.errorText);
        NetworkErrorHandler.handleError(error, activity, "");
        activity.loadGroups();
    }

    public void onDriversLoaded(VehiclesResponse response) {
        // A server error message ends the chain and stops refreshing; otherwise vehicle groups are
        // requested next.
        if (!TextUtils.isEmpty(response.getErrors().getMessage())) {
            AnimationHelper.hideView(activity.errorText);
            activity.setRefreshing(false);
        } else {
            activity.errorText.setVisibility(View.GONE);
            activity.executor.a(new VehicleGroupsRequest(), new DriverDataCallback(this));
        }
    }
}
